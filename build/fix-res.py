"""Makes the AARs' resources (written for aapt2) readable by Debian's aapt, and aliases R fields.

fix-res.py DIR: in each XML file under DIR, <id name=x/> becomes <item type="id" name=x/>, <macro>s are
inlined where @macro/ names them, @id/ becomes @+id/ outside values, a
percentage dimen becomes a fraction, a declare-styleable names each attr once, and android: attributes that
framework-res.apk (API 29) lacks are left out of styleables and styles. fix-res.py --r DIR: a styleable
index for such an attribute gets the value of the library's own attribute of that name (lStar), so that
library code that reads it keeps running.
"""
import glob, os, re, subprocess, sys

NEWER = ("lStar", "fontVariationSettings", "ttcIndex", "requestLegacyExternalStorage", "dialogCornerRadius")


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", "/usr/share/android-framework-res/framework-res.apk"],
                         capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+):", out))


def fix_xml(path, known, macros, fractions):
    s = open(path, encoding="utf-8").read()
    o = s
    s = re.sub(r"<id name=", '<item type="id" name=', s)
    s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
    for _ in range(3):
        s = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
    if "/values" not in path:
        s = s.replace('"@id/', '"@+id/')
    for name in fractions:
        s = s.replace(f"@dimen/{name}<", f"@fraction/{name}<").replace(f'"@dimen/{name}"', f'"@fraction/{name}"')
    s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', s)

    def styleable(m):
        seen = set()
        def attr_tag(a):
            name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
            if name in seen or (name.startswith("android:") and name[8:] not in known):
                return ""
            seen.add(name)
            return f'<attr name="{name}"/>' if name.startswith("android:") else a.group(0)
        return re.sub(r"<attr\b([^>]*?)(?:/>|>.*?</attr>)", attr_tag, m.group(0), flags=re.S)
    s = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, s, flags=re.S)
    s = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
               lambda m: m.group(0) if m.group(1) in known else "", s)
    if s != o:
        open(path, "w", encoding="utf-8").write(s)


def fix_r(root):
    for path in glob.glob(os.path.join(root, "**", "R.java"), recursive=True):
        s = open(path, encoding="utf-8").read()
        fields = dict(re.findall(r"public static final int (\w+)\s*=\s*(\d+);", s))
        add = []
        for name, value in fields.items():
            for attr in NEWER:
                if name.endswith("_" + attr) and not name.endswith("_android_" + attr):
                    alias = name[: -len(attr)] + "android_" + attr
                    if alias not in fields:
                        add.append(f"        public static final int {alias}={value};\n")
        if add:
            i = s.index("public static final class styleable {") + len("public static final class styleable {\n")
            s = s[:i] + "".join(add) + s[i:]
            open(path, "w", encoding="utf-8").write(s)


if __name__ == "__main__":
    if sys.argv[1] == "--r":
        fix_r(sys.argv[2])
    else:
        known = framework_attrs()
        files = glob.glob(os.path.join(sys.argv[1], "**", "*.xml"), recursive=True)
        macros, fractions = {}, set()
        for f in files:
            text = open(f, encoding="utf-8").read()
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
            fractions.update(re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', text))
        for f in files:
            fix_xml(f, known, macros, fractions)
