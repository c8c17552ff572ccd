#!/usr/bin/env python3
"""Copies a res/ folder, inlining <macro> definitions (aapt2 2.19 does not know them)."""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]
shutil.rmtree(dst, ignore_errors=True)
shutil.copytree(src, dst)
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
macros = {}
files = [os.path.join(d, f) for d, _, fs in os.walk(dst) for f in fs if f.endswith('.xml')]
for path in files:
    text = open(path, encoding='utf-8').read()
    if '<macro' in text:
        macros.update((m.group(1), m.group(2).strip()) for m in macro_re.finditer(text))
        open(path, 'w', encoding='utf-8').write(macro_re.sub('', text))
if macros:
    for path in files:
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
