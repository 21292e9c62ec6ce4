#!/usr/bin/env python3
"""Build step for the Android parts Maven can't do: puts each AAR's classes on the class path,
converts the libraries' res so that Debian's aapt (API 29 framework) compiles them, links
src/main/res with them into target/resources.ap_, and writes the R classes of the app and of
every library (a library's R holds the fields of its R.txt, with the ids of the linked table).
Usage: python3 tools/android_build.py <target dir>"""
import os, re, subprocess, sys, zipfile, glob, shutil

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.milelor.athmovil.android'
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target'))
R_SRC = os.path.join(TARGET, 'generated-sources', 'r')


def run(cmd, **kw):
    return subprocess.run(cmd, check=True, capture_output=True, text=True, **kw).stdout


def framework_attrs():
    out = run(['aapt', 'dump', 'resources', FRAMEWORK])
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+): flags=0x40000000', out))


def explode(aar, dest):
    stamp = os.path.join(dest, '.done')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    open(stamp, 'w').close()


def unpack_classes(xdir, classes):
    jars = [os.path.join(xdir, 'classes.jar')] + glob.glob(os.path.join(xdir, 'libs', '*.jar'))
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for name in z.namelist():
                if name.endswith('/') or re.match(r'META-INF/.*\.(SF|RSA|DSA|EC)$', name) or name == 'META-INF/MANIFEST.MF':
                    continue
                out = os.path.join(classes, name)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(z.read(name))


RENAMED = set()
QUALIFIER_V = re.compile(r'-v(\d+)$')


def convert_res(src, dest, attrs, macros):
    """Copies a library's res into dest with the changes aapt 10 (API 29) needs."""
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    for folder in sorted(os.listdir(src)):
        m = QUALIFIER_V.search(folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith('.xml'):
                shutil.copy(path, os.path.join(dest, folder, name))
                continue
            text = open(path, encoding='utf-8').read()
            text = convert_xml(text, folder.startswith('values'), attrs, macros)
            open(os.path.join(dest, folder, name), 'w', encoding='utf-8').write(text)


def convert_xml(text, values, attrs, macros):
    text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), '@null'), text)
    text = text.replace('"@id/', '"@+id/')
    if values:
        text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

        def attr(m):
            tag = m.group(0)
            name = re.search(r'name="android:(\w+)"', tag).group(1)
            if name not in attrs:
                RENAMED.add(name)
            return re.sub(r'\s+format="[^"]*"', '', tag).replace('"android:', '"android_' if name not in attrs else '"android:')
        text = re.sub(r'<attr\b[^>]*name="android:\w+"[^>]*>', attr, text)
        text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>',
                      lambda m: m.group(0) if m.group(1) in attrs else '', text, flags=re.S)
        text = re.sub(r'<item name="android:(\w+)"[^>]*/>',
                      lambda m: m.group(0) if m.group(1) in attrs else '', text)
        text = re.sub(r'<dimen name="([^"]+)">\s*(-?[\d.]+%)\s*</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    else:
        text = re.sub(r'\s+android:(\w+)="[^"]*"',
                      lambda m: m.group(0) if m.group(1) in attrs else '', text)
    return text


def read_macros(res_dirs):
    macros = {}
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, 'values*', '*.xml')):
            for m in re.finditer(r'<macro name="(\w+)">(.*?)</macro>', open(path, encoding='utf-8').read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
    return macros


def package_of(xdir):
    return re.search(r'package="([^"]+)"', open(os.path.join(xdir, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)


def read_symbols(path):
    """R.txt -> {(type, name): value} with styleable arrays as lists of ints."""
    table = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, rtype, name, value = parts
        if kind == 'int[]':
            nums = re.findall(r'0x[0-9a-fA-F]+|\d+', value)
            table[(rtype, name)] = [int(n, 0) for n in nums]
        else:
            table[(rtype, name)] = int(value.strip(), 0)
    return table


def write_library_r(package, lib_symbols, app):
    lines = ['package %s;' % package, '', 'public final class R {']
    types = {}
    for (rtype, name) in lib_symbols:
        types.setdefault(rtype, []).append(name)
    for rtype in sorted(types):
        lines.append('  public static final class %s {' % rtype)
        for name in types[rtype]:
            value = app.get((rtype, name))
            if isinstance(lib_symbols[(rtype, name)], list):
                value = value if isinstance(value, list) else []
                lines.append('    public static int[] %s = {%s};' % (name, ','.join('0x%08x' % v for v in value)))
            else:
                lines.append('    public static int %s = 0x%08x;' % (name, value or 0))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(R_SRC, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')


# Hidden framework methods that android-all exposes but an SDK's android.jar leaves out, so that
# app methods of the same name (AppManager.getUser()) compile: (class, method, descriptor).
HIDDEN_APIS = [('android/content/Context', 'getUser', '()Landroid/os/UserHandle;'),
               ('android/content/ContextWrapper', 'getUser', '()Landroid/os/UserHandle;')]


def without_method(data, name, desc):
    """Class file bytes less one method (parsed just far enough to find it)."""
    pos = 10
    count = int.from_bytes(data[8:10], 'big')
    i = 1
    pool = [None] * count
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], 'big')
            pool[i] = data[pos + 3:pos + 3 + length].decode('utf-8', 'replace')
            pos += 3 + length
        elif tag in (5, 6):
            pos += 9
            i += 1
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag == 15:
            pos += 4
        else:
            pos += 3
        i += 1
    pos += 6
    pos += 2 + 2 * int.from_bytes(data[pos:pos + 2], 'big')

    def members(pos):
        out = []
        count, pos = int.from_bytes(data[pos:pos + 2], 'big'), pos + 2
        for _ in range(count):
            start = pos
            mname, mdesc = pool[int.from_bytes(data[pos + 2:pos + 4], 'big')], pool[int.from_bytes(data[pos + 4:pos + 6], 'big')]
            attributes = int.from_bytes(data[pos + 6:pos + 8], 'big')
            pos += 8
            for _ in range(attributes):
                pos += 6 + int.from_bytes(data[pos + 2:pos + 6], 'big')
            out.append((start, pos, mname, mdesc))
        return out, pos
    fields, pos = members(pos)
    methods_at = pos
    methods, end = members(pos)
    kept = [data[a:b] for a, b, n, d in methods if (n, d) != (name, desc)]
    return data[:methods_at] + len(kept).to_bytes(2, 'big') + b''.join(kept) + data[end:]


def patch_hidden_apis(classes, undo=False):
    android_all = [p for p in glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/*.jar'))
                   if '15-robolectric-14663667-2' in p]
    for cls, name, desc in HIDDEN_APIS:
        out = os.path.join(classes, cls + '.class')
        if undo:
            if os.path.exists(out):
                os.remove(out)
            continue
        with zipfile.ZipFile(android_all[0]) as z:
            data = z.read(cls + '.class')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'wb') as f:
            f.write(without_method(data, name, desc))


def main():
    if '--unpatch' in sys.argv:
        patch_hidden_apis(os.path.join(TARGET, 'classes'), undo=True)
        return
    attrs = framework_attrs()
    main_aars = sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar')))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(TARGET, 'test-aars', '*.aar'))) if os.path.basename(a) not in names]
    libs = []
    for aar, classes in [(a, 'classes') for a in main_aars] + [(a, 'test-classes') for a in test_aars]:
        xdir = os.path.join(TARGET, 'aar-x', os.path.basename(aar)[:-4])
        fresh = not os.path.exists(os.path.join(xdir, '.done'))
        explode(aar, xdir)
        stamp = os.path.join(TARGET, classes, '.aar-' + os.path.basename(aar))
        if fresh or not os.path.exists(stamp):
            unpack_classes(xdir, os.path.join(TARGET, classes))
            open(stamp, 'w').close()
        if classes == 'classes':
            libs.append(xdir)

    res_dirs = [os.path.join(x, 'res') for x in libs if os.path.isdir(os.path.join(x, 'res'))]
    macros = read_macros(res_dirs)
    converted = []
    for x in libs:
        if os.path.isdir(os.path.join(x, 'res')):
            dest = os.path.join(TARGET, 'aar-res', os.path.basename(x))
            convert_res(os.path.join(x, 'res'), dest, attrs, macros)
            converted.append(dest)

    local = os.path.join(TARGET, 'aar-res', '_android_attrs', 'values')
    os.makedirs(local, exist_ok=True)
    with open(os.path.join(local, 'attrs.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join(
            '    <attr name="android_%s" format="reference|string|color|dimension|float|integer|boolean|fraction"/>\n' % n
            for n in sorted(RENAMED)))
    converted.append(os.path.dirname(local))
    patch_hidden_apis(os.path.join(TARGET, 'classes'))
    shutil.rmtree(R_SRC, ignore_errors=True)
    os.makedirs(R_SRC)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-m',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-F', os.path.join(TARGET, 'resources.ap_'), '-J', R_SRC,
           '--output-text-symbols', TARGET, '-S', os.path.join(ROOT, 'src/main/res')]
    for d in converted:
        cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.stderr.write(result.stderr)
        sys.exit(result.returncode)
    app = read_symbols(os.path.join(TARGET, 'R.txt'))
    packages = {}
    for x in libs:
        rtxt = os.path.join(x, 'R.txt')
        package = package_of(x)
        if package != APP_PACKAGE and os.path.exists(rtxt) and os.path.getsize(rtxt):
            packages.setdefault(package, {}).update(read_symbols(rtxt))
    for package, symbols in packages.items():
        write_library_r(package, symbols, app)


if __name__ == '__main__':
    main()
