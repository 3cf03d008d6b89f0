#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources): sources.sh <basedir> <out>
# Lays out the sources that build: src/main/java and stubs/src, hard-linked into <out>, less every
# file named in left-out.txt (first word of a line: a path under src/main/java or stubs/src).
set -euo pipefail
base=$1 out=$2
rm -rf "$out" && mkdir -p "$out"
cp -al "$base/src/main/java/." "$out/"
[ -d "$base/stubs/src" ] && cp -al "$base/stubs/src/." "$out/"
{ grep -v '^\s*\(#\|$\)' "$base/left-out.txt" || true; } | awk '{print $1}' | sed 's#^\(src/main/java\|stubs/src\)/##' |
  (cd "$out" && xargs -r rm -f --)
echo "sources.sh: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files"
