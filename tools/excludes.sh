#!/usr/bin/env bash
# Finds the main source files that don't compile yet and writes them into the pom's compiler
# excludes (between the EXCLUDES markers): compiles everything with javac, drops each file with an
# error, and repeats until the rest compiles. Run after `mvn generate-sources`.
# Usage: tools/excludes.sh [--check]   (--check only prints the list)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -ntp dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
# Kotlin sources compile before javac (their classes land in target/classes, which javac reads)
mvn -B -q -ntp kotlin:compile@compile >/dev/null
tmp=$(mktemp -d)
find src/main/java -name '*.java' | sort > "$tmp/cur"
{ find target/generated-sources/r -name '*.java'; find stubs -name '*.java' 2>/dev/null || true; } > "$tmp/gen"
: > "$tmp/excl"
while :; do
  rm -rf "$tmp/out"; mkdir -p "$tmp/out"
  javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none -d "$tmp/out" \
    -cp "$(cat target/cp.txt):target/classes" @"$tmp/cur" @"$tmp/gen" > "$tmp/log" 2>&1 || true
  grep -oP '^src/main/java/[^:]+\.java(?=:[0-9]+: error)' "$tmp/log" | sort -u > "$tmp/bad" || true
  if grep -qP '^stubs/.*: error' "$tmp/log"; then grep -P '^stubs/.*: error' "$tmp/log" >&2; exit 1; fi
  [ -s "$tmp/bad" ] || break
  cat "$tmp/bad" >> "$tmp/excl"
  grep -vxFf "$tmp/bad" "$tmp/cur" > "$tmp/cur2" || true; mv "$tmp/cur2" "$tmp/cur"
done
sort -o "$tmp/excl" "$tmp/excl"
echo "$(wc -l < "$tmp/cur") files compile, $(wc -l < "$tmp/excl") left out" >&2
if [ "${1:-}" = --check ]; then sed 's#^src/main/java/##' "$tmp/excl"; exit 0; fi
python3 - "$tmp/excl" <<'PY'
import sys, re
excl = [l.strip().replace('src/main/java/', '', 1) for l in open(sys.argv[1]) if l.strip()]
body = ''.join(f'            <exclude>{e}</exclude>\n' for e in excl)
s = open('pom.xml').read()
s = re.sub(r'(<!-- EXCLUDES -->\n).*?(\s*<!-- /EXCLUDES -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), s, flags=re.S)
open('pom.xml', 'w').write(s)
PY
