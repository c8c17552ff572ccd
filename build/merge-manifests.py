#!/usr/bin/env python3
"""Merges the AARs' AndroidManifest.xml into the app's, as Android's manifest merger does for what they
use: the app's manifest wins (its <uses-sdk> and attribute values stay, as tools:replace asks); elements
are matched by tag and android:name, a matched one gains the attributes it lacks and its children are
merged; tools:node="remove" drops an element; ${applicationId} becomes the app's package and tools:*
attributes are left out.
Usage: merge-manifests.py <app manifest> <merged manifest> <library manifest>..."""
import sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
T = '{http://schemas.android.com/tools}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', T[1:-1])


def parse(path, package):
    root = ET.fromstring(open(path, encoding='utf-8').read().replace('${applicationId}', package))
    for e in root.iter():
        e.text = e.tail = None
    return root


def key(e):
    # <application> and <queries> are one each; an unnamed element (intent-filter) matches an equal one.
    if e.tag in ('application', 'queries'):
        return e.tag
    return e.tag, e.get(A + 'name') or ET.tostring(e)


def merge(dst, src):
    for c in src:
        if c.tag == 'uses-sdk':
            continue
        d = next((d for d in dst if key(d) == key(c)), None)
        if d is None:
            dst.append(c)
        elif d.get(T + 'node') != 'remove':
            for name, value in c.attrib.items():
                d.attrib.setdefault(name, value)
            merge(d, c)


package = ET.parse(sys.argv[1]).getroot().get('package')
app = parse(sys.argv[1], package)
for lib in sys.argv[3:]:
    merge(app, parse(lib, package))
for e in list(app.iter()):
    for c in [c for c in e if c.get(T + 'node') == 'remove']:
        e.remove(c)
    for name in [n for n in e.attrib if n.startswith(T)]:
        del e.attrib[name]
ET.indent(app)
ET.ElementTree(app).write(sys.argv[2], encoding='utf-8', xml_declaration=True)
