#!/usr/bin/env bash
# Runs Dagger's processor over the compiled app (dagger-component.sh, README.md here): it writes the Hilt
# component DaggerZSPosMobile_HiltComponents_SingletonC and the factories no file holds.
# Usage: run.sh <build directory>. Does nothing where the mode did not compile the app.
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
out=$1
if [ ! -f "$out/classes/pt/dorririx/zsposmobile/ZSPosMobile_HiltComponents.class" ]; then
  echo "dagger: the app is not compiled in this mode"
  exit 0
fi
mvn -q -f "$base/build/dagger/pom.xml" dependency:build-classpath -Dmdep.outputFile="$out/dagger-cp.txt"
CLASSES=$out/classes CP=$(cat "$out/compile-classpath.txt") DAGGER_CP=$(cat "$out/dagger-cp.txt") \
  GEN=$out/generated-sources/dagger SRC=$base/src/main/java sh "$base/build/dagger/dagger-component.sh"
