#!/usr/bin/env python3
"""check_r.py <aapt R.java> <src R.java>: every name in aapt's R must be in src R with the same
value (ints and int[] styleables). Names only src R has are ignored. Exits 1 listing mismatches."""
import re
import sys


def parse(path):
    out = {}
    cur = None
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'/\*.*?\*/|//[^\n]*', '', text, flags=re.S)
    for m in re.finditer(r'class\s+(\w+)\s*\{|static\s+final\s+int(\[\])?\s+(\w+)\s*=\s*(\{[^}]*\}|\w+)\s*;', text):
        if m.group(1):
            cur = m.group(1)
        elif m.group(2):
            out[(cur, m.group(3))] = [int(x, 0) for x in re.findall(r'\w+', m.group(4))]
        else:
            out[(cur, m.group(3))] = int(m.group(4), 0)
    return out


def main():
    a, s = parse(sys.argv[1]), parse(sys.argv[2])
    bad = []
    for k, v in sorted(a.items()):
        if k not in s:
            bad.append('%s.%s: only in aapt R (%s)' % (k[0], k[1], v))
        elif s[k] != v:
            bad.append('%s.%s: aapt %s, src %s' % (k[0], k[1], v, s[k]))
    for b in bad:
        print(b)
    print('%d names checked, %d mismatches' % (len(a), len(bad)))
    sys.exit(1 if bad else 0)


if __name__ == '__main__':
    main()
