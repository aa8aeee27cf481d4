#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run by pom.xml in generate-sources.

1. Unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar go into
   target/classes (so that they are on the compile and test class paths), its res/ and manifest
   into target/aar/<name>. Classes that stubs/ stands in for are left out.
2. Fixes the AAR resources up for Debian's aapt (v1), which predates some of their forms.
3. Runs aapt: R.java for the app, the SDK and every AAR package, and the resource package
   (target/resources.ap_) that Robolectric loads through com/android/tools/test_config.properties.

Usage: python3 scripts/resources.py /usr/share/android-framework-res/framework-res.apk
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

TARGET = "target"
CLASSES = os.path.join(TARGET, "classes")
APP_PACKAGE = "com.zenteria.zenteria"
SDK_PACKAGE = "com.zenteria.android.trucode"
L_STAR = 0x01010647  # android.R.attr.lStar


def stubbed_classes():
    """Class names (path form, without .class) that a source file in stubs/ replaces."""
    names = set()
    for path in glob.glob("stubs/**/*.java", recursive=True):
        names.add(os.path.relpath(path, "stubs")[:-len(".java")])
    return names


def stubbed(entry, stubs):
    if not entry.endswith(".class"):
        return False
    name = entry[:-len(".class")].split("$")[0]
    return name in stubs


def extract_jar(jar, stubs):
    with zipfile.ZipFile(jar) as archive:
        for entry in archive.namelist():
            if entry.endswith("/") or entry.startswith("META-INF/MANIFEST") or stubbed(entry, stubs):
                continue
            if entry.startswith("META-INF/") and entry.endswith((".SF", ".RSA", ".DSA")):
                continue
            out = os.path.join(CLASSES, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(archive.read(entry))


def unpack(aar, stubs):
    name = os.path.basename(aar)[:-len(".aar")]
    dest = os.path.join(TARGET, "aar", name)
    stamp = os.path.join(dest, ".unpacked")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return dest
    with zipfile.ZipFile(aar) as archive:
        for entry in archive.namelist():
            if entry.startswith("res/") or entry in ("AndroidManifest.xml", "R.txt", "classes.jar") \
                    or re.match(r"libs/.*\.jar$", entry):
                archive.extract(entry, dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            extract_jar(jar, stubs)
    fix_up(os.path.join(dest, "res"))
    open(stamp, "w").close()
    return dest


def fix_styleable(match):
    """aapt v1 rejects a format on an android: attr in a styleable, and an attr named twice."""
    seen = set()
    lines = []
    for line in match.group(0).split("\n"):
        attr = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
        if attr:
            if attr.group(1) in seen or attr.group(1) == "android:lStar":  # added to R afterwards
                continue
            seen.add(attr.group(1))
            if attr.group(1).startswith("android:"):
                line = re.sub(r'\s+format="[^"]*"', "", line)
        lines.append(line)
    return "\n".join(lines)


def fix_up(res):
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding="utf-8") as f:
            text = original = f.read()
        if folder.startswith("values"):
            text = re.sub(r"<id\b([^>]*?)\s*/>", r'<item type="id"\1/>', text)
            text = re.sub(r"<id\b([^>]*?)>\s*</id>", r'<item type="id"\1/>', text)
            text = re.sub(r"<declare-styleable\b.*?</declare-styleable>", fix_styleable, text,
                          flags=re.S)
        else:
            text = text.replace('"@id/', '"@+id/')
        if text != original:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


def add_l_star(r_java):
    """Puts android:lStar (API 31, newer than framework-res) back into ColorStateListItem, where
    core's ColorStateListInflaterCompat reads it: its id goes into the array in order and the
    indices after it move up, as a build against API 31 would give."""
    with open(r_java, encoding="utf-8") as f:
        text = f.read()
    array = re.search(r"(int\[\] ColorStateListItem = \{)(.*?)(\};)", text, re.S)
    if not array or "ColorStateListItem_android_lStar" in text:
        return
    ids = [int(value, 16) for value in re.findall(r"0x[0-9a-f]+", array.group(2))]
    old = {name: ids[int(index)] for name, index in
           re.findall(r"int ColorStateListItem_(\w+) = (\d+);", text)}
    ids = sorted(ids + [L_STAR])
    text = text[:array.start(2)] + " " + ", ".join("0x%08x" % i for i in ids) + " " + text[array.end(2):]
    for name, attr in old.items():
        text = text.replace("int ColorStateListItem_%s = %d;" % (name, old_index(text, name)),
                            "int ColorStateListItem_%s = %d;" % (name, ids.index(attr)))
    text = text.replace("int ColorStateListItem_alpha", "int ColorStateListItem_android_lStar = %d;\n"
                        "        public static final int ColorStateListItem_alpha" % ids.index(L_STAR), 1)
    with open(r_java, "w", encoding="utf-8") as f:
        f.write(text)


def old_index(text, name):
    return int(re.search(r"int ColorStateListItem_%s = (\d+);" % name, text).group(1))


def package_of(dest):
    with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def has_resources(dest):
    r_txt = os.path.join(dest, "R.txt")
    return os.path.exists(r_txt) and os.path.getsize(r_txt) > 0


def main(framework_res):
    stubs = stubbed_classes()
    os.makedirs(CLASSES, exist_ok=True)
    libraries = [unpack(aar, stubs) for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))]
    packages = sorted({package_of(lib) for lib in libraries if has_resources(lib)} | {SDK_PACKAGE})
    res_dirs = ["src/main/res"] + [os.path.join(lib, "res") for lib in libraries
                                   if os.path.isdir(os.path.join(lib, "res"))]
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", "src/main/AndroidManifest.xml", "-I", framework_res, "-J", r_dir,
               "-F", os.path.join(TARGET, "resources.ap_"),
               "--extra-packages", ":".join(p for p in packages if p != APP_PACKAGE)]
    for res in res_dirs:
        command += ["-S", res]
    if os.path.isdir("src/main/assets"):
        command += ["-A", "src/main/assets"]
    subprocess.run(command, check=True)
    for r_java in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
        add_l_star(r_java)

    config = os.path.join(CLASSES, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_custom_package=%s\n" % APP_PACKAGE)
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(TARGET, "resources.ap_")))
        f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
        if os.path.isdir("src/main/assets"):
            f.write("android_merged_assets=%s\n" % os.path.abspath("src/main/assets"))


if __name__ == "__main__":
    main(sys.argv[1])
