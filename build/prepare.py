#!/usr/bin/env python3
"""Makes the Android libraries usable by Maven, and writes R.

  python3 build/prepare.py fetch      fetches every artifact of build/artifacts.tsv and
                                      build/test-aars.tsv; each AAR's classes (with its
                                      libs/*.jar) become build/libs/jars/<g>.<a>-<v>.jar,
                                      its res/ and R.txt go under build/libs/aar/.
  python3 build/prepare.py resources  (run by pom.xml at generate-sources) runs Debian's
                                      aapt over src/main/res and the libraries' res,
                                      writes the app's R, each library's R with the final
                                      ids, the resources file and test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DEPS = os.path.join(ROOT, "build", "libs")
APP_PACKAGE = "com.dordator.robotblast"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# packages whose R the project already holds
OWN_R = {"com.google.accompanist.drawablepainter"}


def artifacts():
    for name in ("artifacts.tsv", "test-aars.tsv"):
        with open(os.path.join(ROOT, "build", name)) as f:
            for line in f:
                if line.strip():
                    gav, kind = line.split()
                    yield gav.split(":") + [kind]


def fetch():
    raw = os.path.join(DEPS, "raw")
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>\n" for g, a, v, t in artifacts())
    os.makedirs(raw, exist_ok=True)
    with open(os.path.join(DEPS, "pom.xml"), "w") as f:
        f.write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>{deps}</dependencies></project>""")
    subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(DEPS, "pom.xml"),
                    "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies",
                    "-DoutputDirectory=" + raw, "-Dmdep.prependGroupId=true"], check=True)
    jars = os.path.join(DEPS, "jars")
    aars = os.path.join(DEPS, "aar")
    for d in (jars, aars):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    for g, a, v, t in artifacts():
        name = f"{g}.{a}-{v}"
        src = os.path.join(raw, f"{name}.{t}")
        if t == "jar":
            shutil.copy(src, os.path.join(jars, name + ".jar"))
            continue
        out = os.path.join(aars, name)
        with zipfile.ZipFile(src) as aar:
            aar.extractall(out)
        merge_jars(out, os.path.join(jars, name + ".jar"))


def merge_jars(aar_dir, target):
    parts = [os.path.join(aar_dir, "classes.jar")]
    libs = os.path.join(aar_dir, "libs")
    if os.path.isdir(libs):
        parts += [os.path.join(libs, n) for n in sorted(os.listdir(libs)) if n.endswith(".jar")]
    seen = set()
    with zipfile.ZipFile(target, "w", zipfile.ZIP_DEFLATED) as out:
        for part in parts:
            if not os.path.exists(part):
                continue
            with zipfile.ZipFile(part) as z:
                for item in z.infolist():
                    if item.filename not in seen:
                        seen.add(item.filename)
                        out.writestr(item, z.read(item))


def fixed_res(aar_dir, target):
    """aapt 1 reads Debian's API 29 framework: drop what it can't read."""
    shutil.copytree(os.path.join(aar_dir, "res"), target)
    for folder, _, files in os.walk(target):
        for n in files:
            p = os.path.join(folder, n)
            if not n.endswith(".xml"):
                continue
            with open(p, encoding="utf-8") as f:
                text = f.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr name="android:lStar"\s*/>', "", new)
            new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", new)
            if new != text:
                with open(p, "w", encoding="utf-8") as f:
                    f.write(new)


def read_symbols(path):
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, entries, target_root):
    by_type = {}
    for (kind, name), (java_type, value) in entries:
        by_type.setdefault(kind, []).append(f"    public static {java_type} {name} = {value};")
    folder = os.path.join(target_root, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    body = "".join(f"  public static final class {kind} {{\n" + "\n".join(lines) + "\n  }\n"
                   for kind, lines in sorted(by_type.items()))
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def resources(target=os.path.join(ROOT, "target")):
    gen = os.path.join(target, "generated-sources", "r")
    aars = os.path.join(DEPS, "aar")
    work = os.path.join(target, "res-work")
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(work)
    libraries = []  # dependents first, as artifacts.tsv lists them
    for g, a, v, t in artifacts():
        d = os.path.join(aars, f"{g}.{a}-{v}")
        if t != "aar" or not os.path.isdir(os.path.join(d, "res")):
            continue
        fixed = os.path.join(work, f"{g}.{a}-{v}")
        fixed_res(d, fixed)
        libraries.append((d, fixed))
    symbols_dir = os.path.join(work, "symbols")
    app_r = os.path.join(work, "app-r")
    os.makedirs(symbols_dir)
    os.makedirs(app_r)
    target_sdk = re.search(r'targetSdkVersion="(\d+)"', open(os.path.join(ROOT, "src/main/AndroidManifest.xml")).read())
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(ROOT, "src/main/res")]
    for _, fixed in libraries:
        command += ["-S", fixed]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-J", app_r, "--output-text-symbols", symbols_dir,
                "-F", os.path.join(target, "resources.ap_"), "--min-sdk-version", "24"]
    if target_sdk:
        command += ["--target-sdk-version", target_sdk.group(1)]
    subprocess.run(command, check=True)
    final = read_symbols(os.path.join(symbols_dir, "R.txt"))
    write_r(APP_PACKAGE, sorted(final.items()), gen)
    done = {APP_PACKAGE} | OWN_R
    for d, _ in libraries:
        manifest = open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        r_txt = os.path.join(d, "R.txt")
        if package in done or not os.path.exists(r_txt):
            continue
        done.add(package)
        wanted = read_symbols(r_txt)
        write_r(package, sorted((k, final[k]) for k in wanted if k in final), gen)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n"
                f"android_resource_apk={target}/resources.ap_\n"
                f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    {"fetch": fetch, "resources": resources}[sys.argv[1]](*sys.argv[2:])
