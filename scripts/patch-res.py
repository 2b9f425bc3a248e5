#!/usr/bin/env python3
"""Copies an AAR's res/ folder, rewriting what Debian's aapt (v1) cannot read as shipped:
aapt2 <macro>s are inlined, <id name=../> becomes <item type="id" ../>, format= is dropped on
android: attrs inside declare-styleable, percentage dimens become fractions, @id/ in layouts
becomes @+id/, android:lStar leaves ColorStateListItem, and folders qualified -v30 and above
are skipped."""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]


def api_level(folder):
    m = re.search(r"-v(\d+)(-|$)", folder)
    return int(m.group(1)) if m else 0


macros = {}
for folder in os.listdir(src):
    if folder.startswith("values"):
        for f in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, f), encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value.strip()


def inline_macros(text):
    for _ in range(5):
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


for folder in os.listdir(src):
    if api_level(folder) >= 30:
        continue
    os.makedirs(os.path.join(dst, folder), exist_ok=True)
    for f in os.listdir(os.path.join(src, folder)):
        path, out = os.path.join(src, folder, f), os.path.join(dst, folder, f)
        if not f.endswith(".xml"):
            shutil.copyfile(path, out)
            continue
        text = open(path, encoding="utf-8").read()
        if folder.startswith("values"):
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

            def styleable(m):
                body = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", m.group(0))
                body = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", body)
                if 'name="ColorStateListItem"' in m.group(0):
                    body = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", body)
                return body
            text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
        elif folder.startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        text = inline_macros(text)
        open(out, "w", encoding="utf-8").write(text)
