#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unzips each AAR's classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test),
   SmartRefreshLayout's classes moved from support-library names to AndroidX ones.
2. Runs Debian's aapt over src/main/res and the AARs' res: R of the app (and of the project's own packages
   that import one) into target/generated-sources/aapt, the resource table into target/resources.ap_.
3. Writes each library's R with the names of its R.txt, values taken from the app's R.
4. Copies src/main/java into target/src-main, less the files listed in README.md between the leave-out marks.
"""
import fnmatch, os, re, shutil, struct, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(base, "target")
APP_PACKAGE = "com.velsario.ifestarms"
# the project's own packages that import an R of their own
OWN_R_PACKAGES = ["com.drarorix.business", "com.evtaza.func", "com.lanlelin.widget", "com.lanlelin.container",
                  "com.drarorix.feedback", "com.qq.e"]
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"


def unpack_aars(kind, classes_dir):
    """Returns [(package, res dir or None, R.txt or None)] of the AARs of one scope."""
    libs = []
    aar_dir = os.path.join(target, "aar", kind)
    if not os.path.isdir(aar_dir):
        return libs
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(aar_dir, name)
        out = os.path.join(target, "aar-unpacked", kind, name[:-4])
        stamp = os.path.join(out, ".stamp")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            libs_dir = os.path.join(out, "libs")
            jars = [os.path.join(out, "classes.jar")]
            if os.path.isdir(libs_dir):
                jars += [os.path.join(libs_dir, j) for j in sorted(os.listdir(libs_dir)) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith("/") or entry == "META-INF/MANIFEST.MF":
                                continue
                            z.extract(entry, classes_dir)
                            if name.startswith("refresh-") and entry.endswith(".class"):
                                jetify(os.path.join(classes_dir, entry))
            open(stamp, "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        res = fix_res(res) if os.path.isdir(res) and os.listdir(res) else None
        rtxt = os.path.join(out, "R.txt")
        libs.append((package, res, rtxt if os.path.exists(rtxt) else None))
    return libs


# SmartRefreshLayout 2.0.5's classes name the old support library: their AndroidX names, as a jetifier would
SUPPORT_TO_ANDROIDX = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/", "androidx/core/widget/"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/v4/app/", "androidx/fragment/app/")]
CONSTANT_SIZES = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}


def jetify(path):
    """Rewrites the class file's constant-pool strings from support-library names to AndroidX ones."""
    b = open(path, "rb").read()
    out = bytearray(b[:10])
    count = struct.unpack(">H", b[8:10])[0]
    i, k = 10, 1
    while k < count:
        tag = b[i]
        if tag == 1:
            length = struct.unpack(">H", b[i + 1:i + 3])[0]
            text = b[i + 3:i + 3 + length].decode("utf-8", "surrogatepass")
            for old, new in SUPPORT_TO_ANDROIDX:
                text = text.replace(old, new)
            data = text.encode("utf-8", "surrogatepass")
            out += bytes([1]) + struct.pack(">H", len(data)) + data
            i += 3 + length
        else:
            size = CONSTANT_SIZES[tag]
            out += b[i:i + size]
            i += size
            if tag in (5, 6):
                k += 1
        k += 1
    open(path, "wb").write(bytes(out + b[i:]))


def fix_res(res):
    """Small rewrites that Debian's aapt (API 29) needs in the libraries' resources."""
    for folder, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(folder, f)
            text = open(path, encoding="utf-8").read()
            # <id name=".."/> is written <item type="id" name=".."/> for this aapt
            new = re.sub(r"<id name=", '<item type="id" name=', text)
            # an android: attribute given a format again inside a styleable (constraintlayout) is a redefinition
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            # a layout may name an id before the view that declares it
            if os.path.basename(folder).startswith("layout"):
                new = new.replace('="@id/', '="@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
    return res


def newest(paths):
    t = 0
    for p in paths:
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
        elif os.path.isdir(p):
            for folder, _, files in os.walk(p):
                for f in files:
                    t = max(t, os.path.getmtime(os.path.join(folder, f)))
    return t


def run_aapt(libs):
    gen = os.path.join(target, "generated-sources", "aapt")
    ap = os.path.join(target, "resources.ap_")
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    res = os.path.join(base, "src", "main", "res")
    inputs = [manifest, res, os.path.join(base, "src", "main", "assets")] + [r for _, r, _ in libs if r]
    if os.path.exists(ap) and os.path.getmtime(ap) >= newest(inputs + [__file__]):
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest, "-S", res]
    for _, r, _ in libs:
        if r:
            cmd += ["-S", r]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK_RES, "-J", gen, "-F", ap]
    subprocess.run(cmd, check=True)
    app_r_path = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    app_r = open(app_r_path, encoding="utf-8").read()
    for package in OWN_R_PACKAGES:
        write(gen, package, app_r.replace("package " + APP_PACKAGE + ";", "package " + package + ";", 1))
    values = parse_r(app_r)
    done = {APP_PACKAGE} | set(OWN_R_PACKAGES)
    for package, _, rtxt in libs:
        if rtxt and package not in done:
            done.add(package)
            write(gen, package, library_r(package, rtxt, values))
    os.utime(ap)


def parse_r(text):
    values = {}
    for cls, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", text, flags=re.S):
        for name, value in re.findall(r"public static final int\[\] (\w+)\s*=\s*\{([^}]*)\};", body):
            values[(cls, name)] = "{" + " ".join(value.split()) + "}"
        for name, value in re.findall(r"public static final int (\w+)\s*=\s*([^;]+);", body):
            values[(cls, name)] = value.strip()
    return values


def library_r(package, rtxt, values):
    classes = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) < 3:
            continue
        kind, cls, name = parts[0], parts[1], parts[2]
        if (cls, name) in values:
            decl = ("int[] " if kind == "int[]" else "int ") + name + " = " + values[(cls, name)] + ";"
            classes.setdefault(cls, []).append(decl)
    out = ["package " + package + ";", "", "public final class R {"]
    for cls, decls in classes.items():
        out.append("    public static final class " + cls + " {")
        out += ["        public static final " + d for d in decls]
        out.append("    }")
    out.append("}")
    return "\n".join(out) + "\n"


def write(gen, package, text):
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w", encoding="utf-8").write(text)


def left_out():
    readme = open(os.path.join(base, "README.md"), encoding="utf-8").read()
    block = readme.split("<!-- leave-out:start -->")[1].split("<!-- leave-out:end -->")[0]
    return re.findall(r"^- `([^`]+)`", block, flags=re.M)


def copy_sources():
    src = os.path.join(base, "src", "main", "java")
    dst = os.path.join(target, "src-main")
    patterns = left_out()
    wanted = set()
    for folder, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), src)
            if not any(fnmatch.fnmatch(rel, p) for p in patterns):
                wanted.add(rel)
    for folder, _, files in os.walk(dst):
        for f in files:
            path = os.path.join(folder, f)
            if os.path.relpath(path, dst) not in wanted:
                os.remove(path)
    for rel in wanted:
        s, d = os.path.join(src, rel), os.path.join(dst, rel)
        if not os.path.exists(d) or os.path.getmtime(d) != os.path.getmtime(s) or os.path.getsize(d) != os.path.getsize(s):
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy2(s, d)


main_libs = unpack_aars("main", os.path.join(target, "classes"))
unpack_aars("test", os.path.join(target, "test-classes"))
run_aapt(main_libs)
copy_sources()
