#!/bin/sh
# Second compile step: Dagger writes DaggerZSPosMobile_HiltComponents_SingletonC (and any
# _Factory / _MembersInjector / module factory that no file holds) from the compiled app.
#   CLASSES    the output of the normal compile (Kotlin + javac -proc:none, with the stub
#              DaggerZSPosMobile_HiltComponents_SingletonC from stub/ compiled in)
#   CP         the app's compile class path (jars and unpacked AAR classes)
#   DAGGER_CP  class path of com.google.dagger:dagger-compiler:2.57.2 and its dependencies
#   GEN        folder for the generated sources
#   SRC        src/main/java
set -e
: "${CLASSES:?}" "${CP:?}" "${DAGGER_CP:?}" "${GEN:?}" "${SRC:?}"
P=pt/dorririx/zsposmobile
rm -f "$CLASSES/$P"/DaggerZSPosMobile_HiltComponents_SingletonC*.class
mkdir -p "$GEN"
# Modules named by the component: those with @Provides methods but none of their factories on
# the class path are handed to Dagger by binary name, so it writes their factories. A module
# with some but not all factories is an error: the missing ones must be written by hand, since
# Dagger would write the existing ones again.
MODS=$(python3 - "$SRC/$P/ZSPosMobile_HiltComponents.java" "$CLASSES" <<'PY'
import re, sys, os, glob
src = open(sys.argv[1]).read(); classes = sys.argv[2]
imports = dict((i.rsplit(".", 1)[1], i) for i in re.findall(r'^import ([\w.]+);', src, re.M))
names = set()
for block in re.findall(r'modules\s*=\s*\{([^}]*)\}', src):
    names.update(re.findall(r'(\w+)\.class', block))
out = []; bad = []
for n in sorted(names):
    fq = imports.get(n)
    if not fq or not fq.startswith("pt.dorririx.zsposmobile."):
        continue
    base = os.path.join(classes, *fq.split("."))
    if not os.path.exists(base + ".class"):
        bad.append(fq + " (no class)"); continue
    have = glob.glob(base + "_*Factory.class")
    # Provides methods read from the class file.
    import subprocess
    jp = subprocess.run(["javap", "-v", "-p", "-cp", classes, fq], capture_output=True, text=True).stdout
    meths = set(); cur = None
    for line in jp.splitlines():
        m = re.match(r'^  (?!  )[^=]*?(\w+)\([^)]*\)( throws [\w.$, ]+)?;$', line)
        if m:
            cur = m.group(1); continue
        if cur and line.strip() == "dagger.Provides":
            meths.add(cur)
    if not meths:
        continue
    if not have:
        out.append(fq)
    else:
        missing = [m for m in meths if not os.path.exists(base + "_" + m[0].upper() + m[1:] + "Factory.class")]
        if missing:
            bad.append(fq + " lacks " + ", ".join(sorted(missing)))
if bad:
    sys.stderr.write("modules to mend by hand:\n  " + "\n  ".join(bad) + "\n"); sys.exit(1)
print(" ".join(out))
PY
)
javac -nowarn -encoding UTF-8 -implicit:none -sourcepath "$GEN" \
  -processorpath "$DAGGER_CP" -Adagger.fastInit=enabled \
  -d "$CLASSES" -s "$GEN" -cp "$CLASSES:$CP" \
  "$SRC/$P/ZSPosMobile_HiltComponents.java" $MODS
