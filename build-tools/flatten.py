#!/usr/bin/env python3
"""Resolve an Android (AAR) dependency graph the way Gradle would (highest version wins) with Maven,
then write it into pom.xml as a FLAT list with correct <type> (aar/jar, read from each POM's <packaging>)
and <exclusions>*:*</exclusions>, between <!-- FLAT-BEGIN --> / <!-- FLAT-END -->.

Input: the top-level coordinates in build-tools/android-deps.txt, lines 'group:artifact:version[:scope]'.
Why: AndroidX/Material/Koin POMs often name AARs without <type>aar</type> (Maven then looks for a .jar
that does not exist) and pin sibling artifacts with exact ranges [x] that clash under nearest-wins."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
from functools import cmp_to_key

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
pom_path = os.path.join(base, 'pom.xml')
m2 = os.path.expanduser('~/.m2/repository')
tops, drop = [], set()
for line in open(os.path.join(base, 'build-tools', 'android-deps.txt')):
    line = line.split('#')[0].strip()
    if line.startswith('!'):
        drop.add(tuple(line[1:].split(':')[:2])); continue   # '!group:artifact' = leave out (e.g. a KMP root)
    if line:
        p = line.split(':'); tops.append((p[0], p[1], p[2], p[3] if len(p) > 3 else 'compile'))

def vkey(v):
    return [(0, int(x), '') if x.isdigit() else (-1 if re.match(r'(alpha|beta|rc)', x, re.I) else 1, 0, x)
            for x in re.split(r'[.\-]', v)]
def cmpv(a, b):
    ka, kb = vkey(a), vkey(b)
    for x, y in zip(ka, kb):
        if x != y: return -1 if x < y else 1
    return len(ka) - len(kb)

def pom_file(g, a, v):
    f = os.path.join(m2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')
    if not os.path.exists(f):
        subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       capture_output=True)
    return f
def packaging(g, a, v):
    """aar, jar or pom. The POM's <packaging> is not always right (older AndroidX POMs say nothing, i.e. jar,
    for AARs), so a missing <packaging>aar</packaging> is checked against the files the repository has."""
    f = pom_file(g, a, v)
    try:
        txt = open(f).read()
    except OSError:
        print(f'WARNING: {g}:{a}:{v}: no POM in the repository; pick another version', flush=True)
        return 'jar'
    m = re.search(r'<packaging>\s*([\w-]+)\s*</packaging>', txt)
    declared = m.group(1) if m else 'jar'
    if declared in ('aar', 'pom'):
        return declared
    d = os.path.dirname(f)
    for ext in ('jar', 'aar'):
        if os.path.exists(os.path.join(d, f'{a}-{v}.{ext}')):
            return ext
    for ext in ('jar', 'aar'):
        r = subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:{ext}', '-Dtransitive=false'],
                           capture_output=True)
        if r.returncode == 0:
            return ext
    print(f'WARNING: {g}:{a}:{v}: the repository serves neither a .jar nor an .aar; pick another version', flush=True)
    return declared

def write_probe(pins):
    # a throw-away pom: the top-level deps (transitive) + pins in dependencyManagement
    def dep(g, a, v, t, s=None):
        return (f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                + (f'<type>{t}</type>' if t != 'jar' else '') + (f'<scope>{s}</scope>' if s else '') + '</dependency>')
    mgmt = ''.join(dep(g, a, v, t) for (g, a), v in pins.items() for t in ('jar', 'aar'))
    deps = ''.join(dep(g, a, v, packaging(g, a, v), s) for g, a, v, s in tops)
    d = tempfile.mkdtemp()
    open(os.path.join(d, 'pom.xml'), 'w').write(
        f'<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>probe</artifactId><version>1</version>'
        f'<dependencyManagement><dependencies>{mgmt}</dependencies></dependencyManagement><dependencies>{deps}</dependencies></project>')
    return d

ALIGN = {'androidx.lifecycle': None, 'androidx.navigation': None, 'androidx.fragment': None,
         'androidx.activity': None, 'androidx.savedstate': None, 'androidx.appcompat': None,
         'androidx.collection': None, 'androidx.emoji2': None, 'androidx.compose.runtime': None,
         'androidx.compose.ui': None, 'androidx.compose.foundation': None, 'androidx.compose.animation': None,
         'androidx.compose.material': None, 'androidx.room': None, 'androidx.work': None,
         'androidx.annotation': ('annotation', 'annotation-jvm'), 'androidx.core': ('core', 'core-ktx')}
coord = re.compile(r'([\w.\-]+):([\w.\-]+):(jar|aar|pom):([\w.\-\[\],()]+?):(compile|runtime|provided|test|system)')
pins = {(g, a): v for g, a, v, s in tops}
for it in range(25):
    d = write_probe(pins)
    out = subprocess.run(['mvn', '-B', '-f', os.path.join(d, 'pom.xml'),
                          'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree', '-Dverbose'],
                         capture_output=True, text=True).stdout
    m = re.search(r'Could not resolve version conflict among \[(.*?)\] ->', out)
    if m:
        for ch in re.split(r', (?=[\w.\-]+:[\w.\-]+:\w+:)', m.group(1)):
            g, a, t, v = ch.split(' -> ')[-1].split(':')[:4]
            v = v.strip('[]()').split(',')[0]
            if (g, a) not in pins or cmpv(v, pins[(g, a)]) > 0:
                pins[(g, a)] = v
        print('range conflict: pinned', ch.split(' -> ')[-1], flush=True)
        continue
    if 'BUILD SUCCESS' not in out:
        print('\n'.join(l for l in out.splitlines() if 'ERROR' in l)[:3000]); sys.exit(1)
    asked = {}
    for line in out.splitlines():
        if not line.startswith('[INFO] ') or not re.search(r'[+\\]-', line):
            continue
        m = coord.search(line)
        if not m: continue
        g, a, t, v, s = m.groups()
        vs = [v] + re.findall(r'version managed from \[?([\w.\-]+)', line) + re.findall(r'omitted for conflict with ([\w.\-]+)', line)
        for x in vs:
            asked.setdefault((g, a), set()).add(x.strip('[]()').split(',')[0])
    new = dict(pins)
    for ga, vs in asked.items():
        best = sorted(vs, key=cmp_to_key(cmpv))[-1]
        if ga in [(g, a) for g, a, _, _ in tops]:
            continue  # top-level versions are what you asked for
        if ga not in new or cmpv(best, new[ga]) > 0:
            new[ga] = best
    # AndroidX 'atomic groups' move together (Gradle aligns them from module metadata; Maven can't)
    for grp, members in ALIGN.items():
        ks = [k for k in new if k[0] == grp and (members is None or k[1] in members)]
        if ks:
            top = sorted((new[k] for k in ks), key=cmp_to_key(cmpv))[-1]
            for k in ks: new[k] = top
    print(f'iteration {it}: {len(new)} artifacts', flush=True)
    if new == pins:
        break
    pins = new

# scopes: the resolved (non-omitted) nodes carry the effective scope
scope = {}
for line in out.splitlines():
    m = coord.search(line)
    if m and '(' not in line.split(m.group(0))[0][-2:]:
        g, a, t, v, s = m.groups()
        scope[(g, a)] = s
order = {'compile': 0, 'provided': 1, 'runtime': 2, 'test': 3}
rows = []
for (g, a), v in sorted(pins.items()):
    t = packaging(g, a, v)
    if t == 'pom' or (g, a) in drop or (g, '*') in drop:
        continue
    if a.endswith('-jvm') and (g, a[:-4] + '-android') in pins:
        continue  # KMP library with both variants: Android takes the -android one (Gradle picks it by attributes)  # KMP root / BOM-like with no artifact of its own
    if t not in ('jar', 'aar'):
        t = 'jar'
    s = scope.get((g, a), 'compile')
    rows.append((g, a, v, t, s))
lines = []
for g, a, v, t, s in rows:
    lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                 + (f'<type>{t}</type>' if t != 'jar' else '') + (f'<scope>{s}</scope>' if s != 'compile' else '')
                 + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
pom = open(pom_path).read()
pom = re.sub(r'(<!-- FLAT-BEGIN[^>]*-->).*?(\n\s*<!-- FLAT-END -->)', lambda m: m.group(1) + '\n' + '\n'.join(lines) + m.group(2), pom, flags=re.S)
open(pom_path, 'w').write(pom)
print(f'wrote {len(rows)} dependencies ({sum(1 for r in rows if r[3]=="aar")} AARs) into pom.xml')
