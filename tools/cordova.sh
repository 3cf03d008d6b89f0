#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources, after sources.sh): cordova.sh <target> <src>
# The Cordova Android framework (org.apache.cordova, Apache-2.0) is not on Maven; npm serves its
# source as the package cordova-android. This fetches that package once into <target> (npm's own
# cache serves later fetches offline; an unpacked copy is kept and reused) and copies its Java
# sources, framework/src/org/apache/cordova/**, into <src> to be compiled with the app.
set -euo pipefail
target=$1 out=$2
ver=13.0.0
dir="$target/cordova-android-$ver"
if [ ! -f "$dir/package/framework/src/org/apache/cordova/CordovaActivity.java" ]; then
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && npm pack --prefer-offline --silent "cordova-android@$ver" >/dev/null && tar xzf "cordova-android-$ver.tgz")
fi
(cd "$dir/package/framework/src" && find org -name '*.java' -exec cp --parents {} "$out" \;)
echo "cordova.sh: $(find "$dir/package/framework/src" -name '*.java' | wc -l) Cordova framework sources from cordova-android@$ver"
