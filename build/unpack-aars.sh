#!/usr/bin/env bash
# Unpacks each AAR copied to target/aar (classes.jar, res/, assets/, AndroidManifest.xml) into target/aar/<group.artifact>/
set -euo pipefail
cd "$(dirname "$0")/../target/aar"
python3 - <<'PY'
import glob, os, zipfile
for aar in glob.glob("*.aar"):
    out = aar[:-4]
    os.makedirs(out, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n == "classes.jar" or n == "AndroidManifest.xml" or (n.startswith(("res/", "assets/")) and not n.endswith("/")):
                z.extract(n, out)
    if not os.path.exists(os.path.join(out, "classes.jar")):
        zipfile.ZipFile(os.path.join(out, "classes.jar"), "w").close()
PY
