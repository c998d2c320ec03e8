#!/usr/bin/env python3
"""Build step: merges the app's manifest with the manifests of its AARs, as Android's build does,
into target/AndroidManifest.xml (read by aapt and by Robolectric). The AARs bring the components
they run by themselves (Firebase's init provider and component registrars, androidx.startup...).
Components of the same name are joined; relative names and ${applicationId} are resolved."""
import glob, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
T = '{http://schemas.android.com/tools}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', T[1:-1])

main_path, out_path, aar_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
tree = ET.parse(main_path)
root = tree.getroot()
app_id = root.get('package')
app = root.find('application')

def full(name, package):
    return package + name if name.startswith('.') else name

def fix(el, package):
    for k, v in list(el.attrib.items()):
        if k.startswith(T):
            del el.attrib[k]
        elif k == A + 'name' and el.tag in ('activity', 'service', 'receiver', 'provider'):
            el.set(k, full(v, package))
        else:
            el.set(k, v.replace('${applicationId}', app_id))
    for child in el:
        fix(child, package)

by_name = {(c.tag, c.get(A + 'name')): c for c in app}
perms = {p.get(A + 'name') for p in root.findall('uses-permission')}
for d in aar_dirs:
    for path in sorted(glob.glob(d + '/*/AndroidManifest.xml')):
        lib = ET.parse(path).getroot()
        package = lib.get('package')
        for p in lib.findall('uses-permission'):
            if p.get(T + 'node') != 'remove' and p.get(A + 'name') not in perms:
                perms.add(p.get(A + 'name'))
                fix(p, package)
                root.insert(list(root).index(app), p)
        lib_app = lib.find('application')
        if lib_app is None:
            continue
        for c in lib_app:
            if c.get(T + 'node') == 'remove':
                continue
            fix(c, package)
            key = (c.tag, c.get(A + 'name'))
            if key in by_name:
                known = {(g.tag, g.get(A + 'name')) for g in by_name[key]}
                for g in c:
                    if (g.tag, g.get(A + 'name')) not in known:
                        by_name[key].append(g)
            else:
                by_name[key] = c
                app.append(c)
tree.write(out_path, encoding='utf-8', xml_declaration=True)
