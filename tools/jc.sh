#!/usr/bin/env bash
# Dev helper: compiles every source (src/main/java, stubs/java) with javac against the Maven class path,
# ignoring the pom's exclusion list; errors go to $1 (default /tmp/jc.err).
cd "$(dirname "$0")/.."
out=${1:-/tmp/jc.err}
[ -s /tmp/work/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=/tmp/work/cp.txt
d=$(mktemp -d)
find src/main/java stubs/java -name '*.java' > $d/files
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d $d/classes -cp "$(cat /tmp/work/cp.txt):target/aar/multidex/classes.jar" @$d/files > "$out" 2>&1
echo "errors: $(grep -c ': error:' "$out")"
rm -rf $d
