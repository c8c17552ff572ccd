#!/usr/bin/env python3
"""Links the sources that build/sources.conf selects for a mode into target/selected-src."""
import os, shutil, sys

ROOTS = ['src/main/java', 'stubs/java', 'build/dagger/stub']
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
mode = sys.argv[1] if len(sys.argv) > 1 else 'default'
build_dir = sys.argv[2] if len(sys.argv) > 2 else os.path.join(base, 'target')
includes, excludes = [], []
for line in open(os.path.join(base, 'build', 'sources.conf')):
    parts = line.split('#')[0].split()
    if len(parts) != 2:
        continue
    if parts[0] == mode:
        includes.append(os.path.normpath(parts[1]))
    elif parts[0] == 'exclude':
        excludes.append(os.path.normpath(parts[1]))

def excluded(rel):
    return any(rel == e or rel.startswith(e + os.sep) for e in excludes)

out = os.path.join(build_dir, 'selected-src')
shutil.rmtree(out, ignore_errors=True)
seen = {}
for inc in includes:
    root = next(r for r in ROOTS if inc == r or inc.startswith(r + os.sep))
    start = os.path.join(base, inc)
    walk = [(os.path.dirname(start), [], [os.path.basename(start)])] if os.path.isfile(start) else os.walk(start)
    for dirpath, _, files in walk:
        for name in files:
            if not name.endswith(('.java', '.kt')):
                continue
            path = os.path.join(dirpath, name)
            rel = os.path.relpath(path, base)
            if excluded(rel):
                continue
            dest = os.path.relpath(path, os.path.join(base, root))
            if dest in seen:
                if seen[dest] != rel:
                    sys.exit('%s is given by both %s and %s' % (dest, seen[dest], rel))
                continue
            seen[dest] = rel
            target = os.path.join(out, dest)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.symlink(path, target)

# Tests come with the packages that the mode compiles.
test_out = os.path.join(build_dir, 'selected-test')
shutil.rmtree(test_out, ignore_errors=True)
# A test comes in when its package holds, or lies above or below, a package of the selected sources.
packages = {os.path.dirname(dest) for dest in seen}
tests = 0
test_root = os.path.join(base, 'src', 'test', 'java')
for dirpath, _, files in os.walk(test_root):
    for name in files:
        path = os.path.join(dirpath, name)
        dest = os.path.relpath(path, test_root)
        test_dir = os.path.dirname(dest)
        if not any(p == test_dir or p.startswith(test_dir + os.sep) or test_dir.startswith(p + os.sep) for p in packages):
            continue
        target = os.path.join(test_out, dest)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        os.symlink(path, target)
        tests += 1
os.makedirs(test_out, exist_ok=True)
print('select-sources: %d files and %d test files for mode %s' % (len(seen), tests, mode))
