#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource in
src/main/res the value that the first commit's R.java holds. Run it after adding resources."""
import os, re, sys

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/example/fuwubo/R.java')
RES = os.path.join(ROOT, 'src/main/res')
VALUES_TAGS = {'color': 'color', 'string': 'string', 'dimen': 'dimen', 'style': 'style',
               'string-array': 'array', 'array': 'array', 'attr': 'attr', 'drawable': 'drawable'}

r = {}
kind = None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.search(r'static final int (\w+) = (0x[0-9a-f]+);', line)
    if m and kind != 'styleable':
        r.setdefault(kind, {})[m.group(1)] = m.group(2)

found = set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        text = open(path, encoding='utf-8', errors='ignore').read() if name.endswith('.xml') else ''
        if kind == 'values':
            if name in ('public.xml', 'ids.xml'):
                continue
            for tag, n in re.findall(r'<(color|string|dimen|style|string-array|array|attr|drawable)\s+name="([^"]+)"', text):
                found.add((VALUES_TAGS[tag], n))
            for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                found.add((t, n))
        else:
            found.add((kind, name.split('.')[0]))
        for n in re.findall(r'@\+id/(\w+)', text):
            found.add(('id', n))

public, ids, unknown = [], [], []
for kind, name in sorted(found):
    value = r.get(kind, {}).get(name)
    if value is None:
        unknown.append(kind + '/' + name)
        continue
    public.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, value))
    if kind == 'id':
        ids.append('    <item type="id" name="%s"/>' % name)

def write(name, lines):
    with open(os.path.join(RES, 'values', name), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin-resources.py. -->\n<resources>\n')
        f.write('\n'.join(lines) + '\n</resources>\n')

write('public.xml', public)
write('ids.xml', ids)
if unknown:
    sys.exit('not in R.java: ' + ', '.join(unknown))
