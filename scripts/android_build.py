#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for; run by maven-antrun-plugin (generate-sources).

1. Unpacks every AAR listed in target/aars-main.txt: its classes.jar and libs/*.jar go into
   target/classes (test-only AARs into target/test-classes), its res/ (rewritten where Debian's aapt v1 refuses aapt2-era syntax) to aapt.
2. Builds a small "android" resource package with the public API-35 framework names that Debian's
   API-29 framework-res.apk lacks, each at its real id (read from android-all's android.R).
3. Runs aapt on the app's manifest and res/ with every AAR's res/: R.java for the app package, for
   each R package that the sources import and for each AAR package; target/resources.ap_ for
   Robolectric, with com/android/tools/test_config.properties pointing at it.
4. Writes BuildConfig for the app package.
5. Links the sources to compile into target/src-main: every file under src/main/java except those
   named in scripts/not-yet-built.txt, the list of first-commit files not yet brought in.
"""
import argparse
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
SUPPLEMENT_TYPES = ['attr', 'color', 'dimen', 'string', 'integer', 'bool', 'drawable', 'id']


def sh(cmd, **kw):
    return subprocess.run(cmd, check=True, capture_output=True, text=True, **kw).stdout


def read_list(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in re.split(r'[:\n]', text) if p]


# ---------------------------------------------------------------- 1. AARs

def fix_values_xml(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def strip_android_format(m):
        return re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                      lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), m.group(0))
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', strip_android_format, text, flags=re.S)
    return text


def collect_macros(res_dir):
    macros = {}
    for root, _, files in os.walk(res_dir):
        if not os.path.basename(root).startswith('values'):
            continue
        for f in files:
            if f.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    return macros


def fix_res(res_dir):
    macros = collect_macros(res_dir)
    for root, _, files in os.walk(res_dir):
        is_values = os.path.basename(root).startswith('values')
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = text
            if macros:
                new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
                new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
            if is_values:
                new = fix_values_xml(new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def unpack_aars(target, aar_paths, into='classes'):
    classes = os.path.join(target, into)
    aar_root = os.path.join(target, 'aar')
    if into == 'classes':
        shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(aar_root, exist_ok=True)
    libs = []
    for aar in aar_paths:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(aar_root, name)
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, 'res')):
                fix_res(os.path.join(out, 'res'))
            open(stamp, 'w').close()
        jars = [os.path.join(out, 'classes.jar')]
        libdir = os.path.join(out, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith('META-INF/') or member.startswith('META-INF/services/') \
                                or member.endswith('.kotlin_module'):
                            z.extract(member, classes)
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res')
        libs.append((package, res if os.path.isdir(res) and os.listdir(res) else None))
    return libs


# ---------------------------------------------------------------- 2. framework supplement

def framework_names():
    names = set()
    out = sh(['aapt', 'dump', 'resources', FRAMEWORK_RES])
    for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\S+):', out):
        names.add((m.group(1), m.group(2)))
    return names


def android_all_names(android_all):
    found = {}
    for rtype in SUPPLEMENT_TYPES:
        out = sh(['javap', '-constants', '-cp', android_all, 'android.R$' + rtype])
        for m in re.finditer(r'public static final int (\w+) = (-?\d+);', out):
            found[(rtype, m.group(1))] = int(m.group(2)) & 0xffffffff
    return found


def build_supplement(target, android_all):
    apk = os.path.join(target, 'android-supplement', 'android-supplement.apk')
    if os.path.exists(apk):
        return apk
    base = os.path.dirname(apk)
    shutil.rmtree(base, ignore_errors=True)
    values = os.path.join(base, 'res', 'values')
    os.makedirs(values)
    have = framework_names()
    missing = {k: v for k, v in android_all_names(android_all).items() if k not in have}
    decl, pub = [], []
    for (rtype, name), rid in sorted(missing.items(), key=lambda kv: kv[1]):
        if rtype == 'attr':
            decl.append(f'<attr name="{name}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>')
        elif rtype == 'color':
            decl.append(f'<color name="{name}">#ff808080</color>')
        elif rtype == 'dimen':
            decl.append(f'<dimen name="{name}">0dp</dimen>')
        elif rtype == 'string':
            decl.append(f'<string name="{name}">{name}</string>')
        elif rtype == 'integer':
            decl.append(f'<integer name="{name}">0</integer>')
        elif rtype == 'bool':
            decl.append(f'<bool name="{name}">false</bool>')
        elif rtype == 'drawable':
            decl.append(f'<drawable name="{name}">#00000000</drawable>')
        elif rtype == 'id':
            decl.append(f'<item type="id" name="{name}"/>')
        pub.append(f'<public type="{rtype}" name="{name}" id="0x{rid:08x}"/>')
    with open(os.path.join(values, 'values.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(decl) + '\n</resources>\n')
    with open(os.path.join(values, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(pub) + '\n</resources>\n')
    manifest = os.path.join(base, 'AndroidManifest.xml')
    with open(manifest, 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    # A few names are defined in framework-res.apk without being listed public there: drop those.
    while True:
        result = subprocess.run(['aapt', 'package', '-f', '-x', '-M', manifest, '-S', os.path.join(base, 'res'),
                                 '-I', FRAMEWORK_RES, '-F', apk], capture_output=True, text=True)
        clash = set(re.findall(r'"(\w+)" has already been defined', result.stderr))
        if result.returncode == 0 or not clash:
            break
        for f in ('values.xml', 'public.xml'):
            path = os.path.join(values, f)
            lines = open(path).read().split('\n')
            lines = [l for l in lines if not re.search(r'name="(%s)"' % '|'.join(clash), l)]
            open(path, 'w').write('\n'.join(lines))
    if result.returncode != 0:
        sys.exit(result.stderr)
    return apk


# ---------------------------------------------------------------- 3. aapt

def imported_r_packages(src_root):
    """R packages the sources use: each `import x.R`, and the file's own package where R is used unimported."""
    packages = set()
    pattern = re.compile(r'^import\s+([\w.]+)\.R(?:\.\w+)?\s*;?\s*$', re.M)
    own = re.compile(r'^package\s+([\w.]+)', re.M)
    for root, _, files in os.walk(src_root, followlinks=True):
        for f in files:
            if f.endswith(('.kt', '.java')):
                text = open(os.path.join(root, f), encoding='utf-8').read()
                imports = pattern.findall(text)
                packages.update(imports)
                package = own.search(text)
                if package and not imports and re.search(r'(?<![\w.])R\.(?:string|id|layout|drawable|dimen|color|style|attr|menu|anim|raw|font|bool|integer|array|xml|plurals)\.', text):
                    packages.add(package.group(1))
    return packages


def strip_comments(java_dir):
    for root, _, files in os.walk(java_dir):
        for f in files:
            if f == 'R.java':
                path = os.path.join(root, f)
                text = open(path, encoding='utf-8').read()
                text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
                text = re.sub(r'\n\s*\n', '\n', text)
                open(path, 'w', encoding='utf-8').write(text)


def run_aapt(target, package, libs, supplement, src_root):
    gen = os.path.join(target, 'generated-sources', 'android')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted((imported_r_packages(src_root) | {p for p, r in libs if r}) - {package})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', '24', '--target-sdk-version', '34',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
    for _, res in libs:
        if res:
            cmd += ['-S', res]
    cmd += ['-I', FRAMEWORK_RES, '-I', supplement, '-J', gen,
            '-F', os.path.join(target, 'resources.ap_')]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')
    strip_comments(gen)
    return gen


def write_test_config(target, package):
    tools = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tools, exist_ok=True)
    assets = os.path.abspath('src/main/assets')
    with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={os.path.abspath(os.path.join(target, "resources.ap_"))}\n')
        f.write(f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n')
        f.write(f'android_merged_assets={assets}\n')
        f.write(f'android_custom_package={package}\n')


def write_build_config(gen, package, base_url, digest_api_key):
    folder = os.path.join(gen, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'BuildConfig.java'), 'w') as f:
        f.write(f'package {package};\n\npublic final class BuildConfig {{\n'
                f'  public static final boolean DEBUG = false;\n'
                f'  public static final String APPLICATION_ID = "{package}";\n'
                f'  public static final int VERSION_CODE = 1;\n'
                f'  public static final String VERSION_NAME = "1.0.0";\n'
                f'  public static final String BASE_URL = "{base_url}";\n'
                f'  public static final String DIGEST_API_KEY = "{digest_api_key}";\n}}\n')


# ---------------------------------------------------------------- 5. sources

def link_sources(target):
    excluded = set()
    for line in open('scripts/not-yet-built.txt', encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            excluded.add(line)
    out = os.path.join(target, 'src-main')
    shutil.rmtree(out, ignore_errors=True)
    base = os.path.abspath('src/main/java')
    for root, _, files in os.walk(base):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), base)
            if rel in excluded or any(rel.startswith(e.rstrip('/') + '/') for e in excluded if e.endswith('/')):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.join(root, f), dest)
    return out


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--target', required=True)
    ap.add_argument('--package', required=True)
    ap.add_argument('--android-all', required=True)
    ap.add_argument('--base-url', default='')
    ap.add_argument('--digest-api-key', default='')
    args = ap.parse_args()
    src_root = link_sources(args.target)
    main_aars = read_list(os.path.join(args.target, 'aars-main.txt'))
    libs = unpack_aars(args.target, main_aars)
    test_only = [a for a in read_list(os.path.join(args.target, 'aars-test.txt')) if a not in main_aars]
    unpack_aars(args.target, test_only, into='test-classes')
    supplement = build_supplement(args.target, args.android_all)
    gen = run_aapt(args.target, args.package, libs, supplement, src_root)
    write_build_config(gen, args.package, args.base_url, args.digest_api_key)
    write_test_config(args.target, args.package)


if __name__ == '__main__':
    main()
