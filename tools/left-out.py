#!/usr/bin/env python3
"""Grows left-out.txt until the build compiles: runs `mvn -o compile`, adds every source file that
the Kotlin or Java compiler reports an error in ("does not compile yet: <first error>"), and repeats.
--reset first drops every "does not compile yet" line, so that the list is worked out anew."""
import os, re, subprocess, sys, time

os.chdir(os.path.dirname(os.path.abspath(__file__)) + '/..')
AUTO = '  does not compile yet: '
if '--reset' in sys.argv:
    keep = [l for l in open('left-out.txt') if AUTO not in l]
    open('left-out.txt', 'w').writelines(keep)
for it in range(40):
    t = time.time()
    r = subprocess.run('mvn -B -o clean compile', shell=True, capture_output=True, text=True)
    log = r.stdout + r.stderr
    errs = {}
    for m in re.finditer(r'\[ERROR\] (?:file://)?' + re.escape(os.getcwd()) +
                         r'/target/src/(\S+?\.(?:kt|java)):\[?(\d+)[,:]\d+\]?\s*(.*)', log):
        errs.setdefault(m.group(1), m.group(3).strip())
    print(f'round {it}: {len(errs)} files with errors, {time.time() - t:.0f}s', flush=True)
    if r.returncode == 0 or not errs:
        if r.returncode != 0:
            print(log[-3000:])
        sys.exit(r.returncode)
    listed = open('left-out.txt').read()
    with open('left-out.txt', 'a') as f:
        for p, e in sorted(errs.items()):
            path = ('src/main/java/' if os.path.exists('src/main/java/' + p) else 'stubs/src/') + p
            if path + ' ' not in listed:
                f.write(path + AUTO + e.replace('\n', ' ')[:150] + '\n')
