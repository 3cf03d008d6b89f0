#!/usr/bin/env python3
"""Flattens the androidx part of the dependency graph into an explicit list for pom.xml.

Maven cannot resolve androidx transitively: its POMs name AARs without <type>aar</type>,
use hard ranges such as [1.7.6] that conflict under Maven's nearest-wins rule, and BOM
entries (type jar) never manage aar-typed references. So this script walks the POMs itself
with Gradle's rule (highest requested version wins, PINS override), and prints one
<dependency> per androidx artifact with its real type and all transitive deps excluded.
Non-androidx artifacts (kotlin, kotlinx, guava, ...) are printed once, without exclusions,
and Maven resolves their own (plain jar) dependencies as usual.

Usage:  python3 tools/aar-lock.py > target/aar-lock.xml   (needs mvn; fills ~/.m2)
Edit ROOTS / TEST_ROOTS / PINS below, run, paste the output between the markers in pom.xml.
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

ROOTS = [  # what the app uses directly
    "androidx.compose.runtime:runtime:1.7.6",
    "androidx.compose.ui:ui:1.7.6",
    "androidx.compose.ui:ui-tooling-preview:1.7.6",
    "androidx.compose.foundation:foundation:1.7.6",
    "androidx.compose.animation:animation:1.7.6",
    "androidx.compose.material:material:1.7.6",
    "androidx.compose.material3:material3:1.3.1",
    "androidx.activity:activity-compose:1.10.1",
    "androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7",
    "androidx.lifecycle:lifecycle-runtime-ktx:2.8.7",
    "androidx.lifecycle:lifecycle-runtime-compose:2.8.7",
    "androidx.navigation:navigation-compose:2.8.5",
    "androidx.room:room-runtime:2.8.4",
    "androidx.room:room-ktx:2.8.4",
    "androidx.core:core-ktx:1.15.0",
    "androidx.appcompat:appcompat:1.7.0",
    "androidx.recyclerview:recyclerview:1.3.2",
    "androidx.webkit:webkit:1.12.1",
    "androidx.databinding:viewbinding:8.7.2",
    "androidx.core:core-splashscreen:1.0.1",
    "io.coil-kt:coil-compose:2.7.0",
    "io.coil-kt:coil-gif:2.7.0",
    "com.github.bumptech.glide:compose:1.0.0-beta01",
    "io.noties.markwon:core:4.6.2",
    "io.noties.markwon:ext-latex:4.6.2",
    "io.noties.markwon:inline-parser:4.6.2",
    "com.google.accompanist:accompanist-permissions:0.36.0",
    "com.blankj:utilcodex:1.31.1",
    "com.jakewharton.timber:timber:5.0.1",
    "com.tencent.mm.opensdk:wechat-sdk-android:6.8.34",
    "io.github.sinaweibosdk:core:11.11.1",
    "com.louiscad.splitties:splitties-appctx-android:3.0.0",
    "com.umeng.umsdk:common:9.8.9",
    "com.umeng.umsdk:asms:1.6.3",
    "com.umeng.umsdk:apm:1.8.0",
]
# non-androidx AAR families whose POMs are walked like androidx's
FLAT = ("androidx.", "io.coil-kt", "com.github.bumptech.glide", "io.noties.markwon", "ru.noties",
        "com.google.accompanist", "com.blankj", "com.jakewharton.timber", "com.tencent.mm",
        "io.github.sinaweibosdk", "com.louiscad.splitties", "com.umeng.umsdk")
TEST_ROOTS = [  # test scope only
    "androidx.compose.ui:ui-test-junit4:1.7.6",
    "androidx.test:core:1.7.0",
    "androidx.test:monitor:1.8.0",  # the version Robolectric 4.18.1 names
    "androidx.test.espresso:espresso-core:3.7.0",
    "androidx.test.espresso:espresso-idling-resource:3.7.0",
    "androidx.test.ext:junit:1.3.0",
]
PINS = {  # group:artifact -> version, wins over anything requested
    "org.jetbrains.kotlin:kotlin-stdlib": "2.4.21",
    "androidx.annotation:annotation": "1.9.1",
    "androidx.annotation:annotation-experimental": "1.5.0",
    "androidx.collection:collection-jvm": "1.5.0",
    "androidx.core:core": "1.15.0",
    "org.jetbrains.kotlinx:kotlinx-coroutines-core": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-coroutines-android": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-coroutines-test": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-serialization-core": "1.13.0",
}
PIN_GROUPS = {  # every artifact of the group gets this version (one version per androidx group)
    "androidx.compose.runtime": "1.7.6", "androidx.compose.ui": "1.7.6",
    "androidx.compose.foundation": "1.7.6", "androidx.compose.animation": "1.7.6",
    "androidx.compose.material": "1.7.6", "androidx.compose.material3": "1.3.1",
    "androidx.lifecycle": "2.8.7", "androidx.activity": "1.10.1",
    "androidx.navigation": "2.8.5", "androidx.room": "2.8.4",
}
SKIP = {  # never wanted on an Android class path
    "org.jetbrains.kotlin:kotlin-stdlib-common", "org.jetbrains.kotlin:kotlin-stdlib-jdk7",
    "org.jetbrains.kotlin:kotlin-stdlib-jdk8",
}
M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def vkey(v):
    parts = re.split(r"[.\-]", v)
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in parts] + [(0, -1, "")]


def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def fetch(coords):
    """Downloads the POMs of coords (g, a, v) in one mvn run."""
    missing = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not missing:
        return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v in missing)
    with tempfile.TemporaryDirectory() as d:
        open(f"{d}/pom.xml", "w").write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            f"<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>"
            f"<dependencies>{deps}</dependencies></project>")
        r = subprocess.run(["mvn", "-q", "-B", "-f", f"{d}/pom.xml", "dependency:resolve",
                            "-Dmdep.failOnMissing=false"], capture_output=True, text=True)
    for c in missing:
        if not os.path.exists(pom_path(*c)):
            sys.exit(f"POM not served: {':'.join(c)}\n{r.stdout[-3000:]}")


def read(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    pkg = root.findtext(f"{NS}packaging") or "jar"
    deps = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        scope = d.findtext(f"{NS}scope") or "compile"
        if scope not in ("compile", "runtime") or d.findtext(f"{NS}optional") == "true":
            continue
        dv = (d.findtext(f"{NS}version") or "").strip("[]").split(",")[0]
        deps.append((d.findtext(f"{NS}groupId"), d.findtext(f"{NS}artifactId"), dv))
    return pkg, deps


def want(g, a, v):
    return PINS.get(f"{g}:{a}") or PIN_GROUPS.get(g) or v


def resolve(roots):
    chosen, edges, info = {}, {}, {}
    todo = [tuple(r.split(":")) for r in roots]
    while todo:
        fetch([(g, a, want(g, a, v)) for g, a, v in todo if g.startswith(FLAT)])
        nxt = []
        for g, a, v in todo:
            ga, v = f"{g}:{a}", want(g, a, v)
            if ga in SKIP or not v:
                continue
            if ga in chosen and vkey(chosen[ga]) >= vkey(v):
                continue
            chosen[ga] = v
            if g.startswith(FLAT):
                info[ga] = read(g, a, v)
                nxt += info[ga][1]
        todo = nxt
    return chosen, info


def closure(roots):
    chosen, info = resolve(roots)
    out = {}
    for ga, v in chosen.items():
        g, a = ga.split(":")
        if ga in info:
            pkg, deps = info[ga]
            names = {d[1] for d in deps}
            if a + "-android" in names or a + "-jvm" in names:
                continue  # KMP root: metadata only, its -android/-jvm artifact is listed instead
            out[ga] = (v, "aar" if pkg == "aar" else "jar", True)
        else:
            out[ga] = (v, "jar", False)
    return out


def xml(ga, v, typ, excl, scope):
    g, a = ga.split(":")
    s = f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if typ != "jar":
        s += f"<type>{typ}</type>"
    if scope != "compile":
        s += f"<scope>{scope}</scope>"
    if excl:
        s += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return "    " + s + "</dependency>"


main = closure(ROOTS)
test = closure(ROOTS + TEST_ROOTS)
lines = ["    <!-- BEGIN aar-lock: generated by tools/aar-lock.py -->"]
for ga in sorted(test):
    v, typ, excl = test[ga]
    scope = "compile" if ga in main else "test"
    if ga in main and main[ga][0] != v:
        sys.stderr.write(f"note: {ga} is {main[ga][0]} for main, {v} with tests; using {v}\n")
    lines.append(xml(ga, v, typ, excl, scope))
lines.append("    <!-- END aar-lock -->")
print("\n".join(lines))
