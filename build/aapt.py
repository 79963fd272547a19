"""Unpacks the AAR dependencies that Maven copied to target/aar and makes R and the resource APK.

Each AAR's classes go into target/classes (androidx.test's into target/test-classes), its res and
assets beside them for Debian's aapt. aapt v1 refuses a second definition of an enum or flag attr,
so a later library's copy of one becomes a bare <attr name="x"/>.
"""
import glob, os, re, subprocess, zipfile

t = 'target'
aars = sorted(sorted(glob.glob(t + '/aar/*.aar')), key=lambda a: 'com.android.support.' not in a)
res, packages, defined = ['src/main/res'], [], set()


def once(m):
    if m.group(1) in defined:
        return '<attr name="%s"/>' % m.group(1)
    defined.add(m.group(1))
    return m.group(0)


for aar in aars:
    name = os.path.basename(aar)[:-4]
    unpacked = t + '/aar-res/' + name
    classes = t + ('/test-classes' if name.startswith('androidx.test') else '/classes')
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or entry.startswith('libs/') and entry.endswith('.jar'):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    jar.extractall(classes)
            elif entry.startswith(('res/', 'assets/')):
                z.extract(entry, unpacked)
        packages.append(re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1))
    if os.path.isdir(unpacked + '/res'):
        res.append(unpacked + '/res')
    for values in glob.glob(unpacked + '/res/values*/*.xml'):
        with open(values, encoding='utf-8') as f:
            text = re.sub(r'<attr[^>/]* name="([^"]+)"[^>/]*>.*?</attr>', once, f.read(), flags=re.S)
        with open(values, 'w', encoding='utf-8') as f:
            f.write(text)

os.makedirs(t + '/gen', exist_ok=True)
os.makedirs(t + '/assets', exist_ok=True)
for assets in glob.glob(t + '/aar-res/*/assets'):
    subprocess.run(['cp', '-r', assets + '/.', t + '/assets'], check=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-A', t + '/assets', '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', t + '/gen',
           '--extra-packages', ':'.join(sorted(set(packages))), '-F', t + '/resources.ap_']
for folder in res:
    command += ['-S', folder]
subprocess.run(command, check=True)

os.makedirs(t + '/test-classes/com/android/tools', exist_ok=True)
with open(t + '/test-classes/com/android/tools/test_config.properties', 'w') as f:
    f.write('android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/%s/resources.ap_\n'
            % (os.getcwd(), os.getcwd(), t))
