#!/usr/bin/env bash
# aapt (Debian's, against its framework-res.apk): R.java for the app and each AAR that has resources,
# and the resource package that Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/r.new $T/aar-res && mkdir -p $T/r.new $T/generated-test-resources/com/android/tools $T/aar-res
args=(); [ -d src/main/res ] && args=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] || continue
  # Resources of API levels above Debian's framework-res.apk (API 29) can't be linked against it:
  # leave out their -v30+ folders, and the android: attributes that only those levels define.
  mkdir -p $T/aar-res/$n && cp -r "$d/res" $T/aar-res/$n/
  find $T/aar-res/$n/res -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
  args+=(-S $T/aar-res/$n/res)
  p=$(python3 -c "import re,sys;print(re.search(r'package=\"([^\"]+)\"',open(sys.argv[1]).read()).group(1))" "$d/AndroidManifest.xml")
  pkgs+=("$p")
done
python3 build/fix-res.py $T/aar-res
# The AARs' assets (libphonenumber's metadata) go into the resource package too.
rm -rf $T/aar-assets && mkdir -p $T/aar-assets
for d in $T/aar/*/; do if [ -d "$d/assets" ]; then cp -r "$d/assets/." $T/aar-assets/; fi; done
args+=(-A $T/aar-assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/r.new -F $T/resources.ap_
python3 build/fix-res.py --r $T/r.new
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources && mv $T/r.new $T/generated-sources/r
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=app.sybelio.android
PROPS
