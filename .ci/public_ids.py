# Writes src/main/res/values/public.xml (and ids_chat.xml, the ids it pins, which aapt wants
# declared in values): every resource that exists and is named in the hand-written
# com.garbenor.library.R gets that R's id. Run after adding resources: python3 .ci/public_ids.py .
import re, os, glob, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
R = open(root + '/src/main/java/com/garbenor/library/R.java').read()
lib = {}
cur = None
for line in R.splitlines():
    m = re.search(r'class (\w+)\s*\{', line)
    if m: cur = m.group(1); continue
    m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
    if m and cur != 'styleable': lib[(cur, m.group(1))] = m.group(2).lower()
res = root + '/src/main/res'
have = set()
for d in os.listdir(res):
    t = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        p = os.path.join(res, d, f)
        if t != 'values': have.add((t, f.split('.')[0]))
        if f.endswith('.xml'):
            s = open(p, encoding='utf-8').read()
            for n in re.findall(r'@\+id/(\w+)', s): have.add(('id', n))
            if t == 'values' and f not in ('public.xml', 'ids_chat.xml'):
                for tag, n in re.findall(r'<(string|color|dimen|style|string-array|integer-array|array|attr|declare-styleable|bool|integer)\s+name="([\w.]+)"', s):
                    tt = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                    have.add((tt, n.replace('.', '_')))
                    if tag == 'declare-styleable':
                        pass
                for n in re.findall(r'<attr\s+name="(\w+)"', s): have.add(('attr', n))
                for tt, n in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', s): have.add((tt, n))
                for n, tt in re.findall(r'<item\s+name="(\w+)"\s+type="(\w+)"', s): have.add((tt, n))
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Pins the ids of com.garbenor.library.R (hand-written) for the resources that exist. -->',
       '<resources>']
for (t, n), v in sorted(lib.items(), key=lambda x: x[1]):
    if (t, n) in have:
        out.append('    <public type="%s" name="%s" id="%s" />' % (t, n, v))
out.append('</resources>')
open(res + '/values/public.xml', 'w').write('\n'.join(out) + '\n')
ids = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- ids pinned in public.xml must be declared in values for aapt (.ci/public_ids.py) -->',
       '<resources>']
ids += ['    <item type="id" name="%s" />' % n for (t, n), v in sorted(lib.items(), key=lambda x: x[1])
        if t == 'id' and (t, n) in have]
ids.append('</resources>')
open(res + '/values/ids_chat.xml', 'w').write('\n'.join(ids) + '\n')
print(len(out) - 4, 'pinned')
