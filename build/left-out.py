#!/usr/bin/env python3
"""Writes left-out.txt: the first-commit sources that do not compile yet.

Starts from an empty list (or, with --keep, from the current one), compiles, adds each
source of src/main/java that has an error to the list, and repeats until the build compiles.
"""
import os, re, subprocess, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
LIST = 'left-out.txt'
built = os.path.join(top, 'target', 'src') + os.sep
# kotlinc: "[ERROR] /path/F.kt: (4, 23) ..."; javac: "[ERROR] /path/F.java:[12,5] ..."
ERROR = re.compile(r'^\[ERROR\] (?:e: )?(?:file://)?(/\S+?\.(?:kt|java))(?::\s*\(|:\[)')

def read():
    return set(l.strip() for l in open(LIST) if l.strip()) if os.path.exists(LIST) else set()

def write(paths):
    with open(LIST, 'w') as f:
        f.writelines(p + '\n' for p in sorted(paths))

left = read() if '--keep' in sys.argv else set()
write(left)
while True:
    run = subprocess.run(['mvn', '-B', '-q', 'compile'], capture_output=True, text=True)
    bad = set()
    for line in run.stdout.splitlines():
        m = ERROR.match(line)
        if m and m.group(1).startswith(built):
            bad.add('src/main/java/' + m.group(1)[len(built):])
    if run.returncode == 0:
        break
    if not bad:
        sys.stdout.write(run.stdout[-5000:])
        sys.exit('the build fails outside the first-commit sources')
    left |= bad
    write(left)
    print(f'{len(bad)} more left out, {len(left)} in all', flush=True)
print(f'compiles: {len(left)} first-commit sources left out')
