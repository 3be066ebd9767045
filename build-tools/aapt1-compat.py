#!/usr/bin/env python3
"""Rewrite AAR res/ trees (in place) into what aapt v1 (Debian's, Android 10) accepts. AAPT2-only syntax:
  <id name="x"/>                      -> <item type="id" name="x"/>
  <macro name="m">v</macro> + @macro/m -> v inlined everywhere (macros are compile-time text substitution)
  <attr format=".." name="android:x"/> -> <attr name="android:x"/>   (format on a framework attr = redefinition)
  <dimen name="x">30%</dimen>         -> <item type="dimen" format="fraction" name="x">30%</item>
  <dimen name="x">4</dimen>           -> <item type="dimen" format="float" name="x">4</item>   (a unitless dimen)
  "@id/x" in layouts/xml/menus       -> "@+id/x"   (aapt v1 rejects an id used before the file defines it)
Usage: aapt1-compat.py RES_DIR..."""
import os, re, sys

macros = {}
files = []
for res in sys.argv[1:]:
    for root, _, names in os.walk(res):
        files += [os.path.join(root, n) for n in names if n.endswith('.xml')]
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
texts = {}
for f in files:
    with open(f, encoding='utf-8') as fh:
        t = fh.read()
    if os.path.basename(os.path.dirname(f)).startswith('values'):
        for name, val in macro_re.findall(t):
            macros[name] = val.strip()
        t = macro_re.sub('', t)
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
        t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+)\s*</dimen>', r'<item type="dimen" format="float" name="\1">\2</item>', t)
        t = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', t)
        t = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', t)
    else:
        t = t.replace('"@id/', '"@+id/')   # aapt v1 rejects forward references to ids; @+id/ is a no-op if it exists
    texts[f] = t
def expand(v, depth=0):
    return re.sub(r'@macro/([\w.]+)', lambda m: expand(macros[m.group(1)], depth + 1) if depth < 10 else m.group(0), v)
changed = 0
for f, t in texts.items():
    new = expand(t) if '@macro/' in t else t
    with open(f, encoding='utf-8') as fh:
        old = fh.read()
    if new != old:
        with open(f, 'w', encoding='utf-8') as fh:
            fh.write(new)
        changed += 1
print(f'aapt1-compat: {changed} files rewritten, {len(macros)} macros inlined')
