#!/usr/bin/env python3
"""Writes the placeholder assets under src/main/resources: blank power-of-two atlas pages, the
atlases (libGDX 0.9.9 format) listing every region name the code looks up plus the ids of the
static data, and silent Ogg Vorbis music and sounds (needs oggenc from vorbis-tools; the .ogg files
are committed, so only a change of audio needs it). Run from the project root."""
import os, re, shutil, struct, subprocess, tempfile, wave, zlib

RES = "src/main/resources"
# Names the code looks up (literal and built), the skin styles' own regions (ui_*) and the font page.
NAMES = """01 04 05 06 07 08 11 12 13 14 15 18 19 20 21 22 23 24 25 26 27 28 29 31 32 33 34 36 37 38 39 40
41 42 43 44 47 48 49 50 51 52 53 54 56 57 58 59 60 61 62 63 64 65 66 67 68 69 70 71 72 73 74 75 76 77 79
80 81 82 83 84 85 86 87 88 89 95 100 101 103 104 108 109 110 111 112 114 117 118 120 121 125 126 127 128
129 130 131 134 135 139 140 141 142 143 144 145 146 147 148 149 150 151 153 154 155 156 158 159 160 161
162 163 164 165 166 167 168 169 170 171 172 173 174 175 176 178 188 189 201 230 899 1_y 2_y 3_y 4_y 5_y
27liangdi 77b 78b RBS04 bangzhu beibao bg boy chongzhi chongzhi111 cursor di fubenbg girl guanka guanyu
jiawei kuaizitong loading_bg menu_bg menu_logo nan nv point s81 s82 s84 shou1 shou2 tongqian toumd wait
wenhao-1 x ui_token ui_button ui_long ui_menu ui_arrow ui_track ui_knob ui_tab ui_bar ui_field""".split()
NAMES += ["texiao%d0%d" % (k, i) for k in (1, 2, 3, 4, 5) for i in range(1, 6) if (k, i) != (1, 5)]
SIZES = {"960x540": "menu_bg 01 bg fubenbg loading_bg", "480x320": "77", "640x400": "168", "860x440": "19", "480x540": "169",
         "600x30": "170 171", "40x40": "172", "96x96": "04", "180x110": "85", "800x90": "27",
         "200x260": "boy girl", "200x150": "100 101 103 104 ui_token", "150x150": "117 118", "400x150": "menu_logo",
         "400x100": "167", "240x100": "165", "16x16": "point", "4x24": "cursor", "115x44": "ui_button",
         "230x50": "ui_long", "220x70": "ui_menu", "48x48": "ui_arrow", "300x16": "ui_track", "32x32": "ui_knob",
         "140x50": "ui_tab", "200x20": "ui_bar", "240x40": "ui_field"}
SIZE = {n: tuple(map(int, s.split("x"))) for s, names in SIZES.items() for n in names.split()}


def data_ids():
    """Ids of cailiao, caipu, shop and guke rows (caipu 96x96, guke 120x160) and the guan cards."""
    ids = {}
    for table, first in re.findall(r"INSERT INTO (\w+) VALUES \('([^']+)'", open(RES + "/data/static.sql").read()):
        if table in ("cailiao", "caipu", "shop", "guke"):
            ids[first] = {"caipu": (96, 96), "guke": (120, 160)}.get(table, (64, 64))
    for cards in re.findall(r"INSERT INTO guan VALUES \(\d+,\d+,\d+,'([^']+)'", open(RES + "/data/static.sql").read()):
        for card in cards.split(","):
            ids.setdefault(card, (64, 64))
    return ids


def png(path, w, h, rgba=(255, 255, 255, 40)):
    raw = (b"\0" + bytes(rgba) * w) * h
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def atlas(path, pages):
    """pages: [(png name, width, height, {region: (w, h)})]; a missing png is written blank."""
    out = []
    for name, w, h, regions in pages:
        if not os.path.exists(os.path.join(os.path.dirname(path), name)):
            png(os.path.join(os.path.dirname(path), name), w, h)
        out += ["", name, "format: RGBA8888", "filter: Nearest,Nearest", "repeat: none"]
        for r, (rw, rh) in regions.items():
            out += [r, "  rotate: false", "  xy: 0, 0", "  size: %d, %d" % (rw, rh), "  orig: %d, %d" % (rw, rh),
                    "  offset: 0, 0", "  index: -1"]
    with open(path, "w") as f:
        f.write("\n".join(out) + "\n")


def silence(path, seconds=12):
    """12 s, so the file passes 4096 bytes: libGDX 0.9.9's OggInputStream reads in 4096-byte blocks and
    loses the last page of a file that ends within the block holding the headers (it decodes nothing)."""
    with tempfile.TemporaryDirectory() as tmp:
        with wave.open(tmp + "/s.wav", "wb") as w:
            w.setnchannels(1), w.setsampwidth(2), w.setframerate(22050), w.writeframes(b"\0\0" * int(22050 * seconds))
        subprocess.run(["oggenc", "-Q", "-q", "0", "-o", path, tmp + "/s.wav"], check=True)


def main():
    regions = {n: SIZE.get(n, (64, 64)) for n in NAMES}
    regions.update({k: v for k, v in data_ids().items() if k not in regions})
    for d in ("skin", "public", "menu", "home", "cai", "core", "music", "sound"):
        os.makedirs(os.path.join(RES, d), exist_ok=True)
    atlas(RES + "/skin/default.atlas", [("default.png", 1024, 1024, regions), ("arial-15.png", 256, 128, {"arial-15": (256, 128)})])
    atlas(RES + "/loading.pack", [("loading.png", 1024, 1024, {n: regions[n] for n in "170 171 172 loading_bg".split()})])
    for pack in "public/public menu/menubg menu/menu home/home home/homebg cai/cailiao core/core core/corebg".split():
        atlas("%s/%s.pack" % (RES, pack), [(os.path.basename(pack) + ".png", 16, 16, {})])
    if shutil.which("oggenc"):
        for name in "music/home music/fight1 music/fight2 music/fight3 music/fight4 music/fight5 sound/win sound/fail " \
                    "sound/press sound/getGoods sound/uplevel".split():
            silence("%s/%s.ogg" % (RES, name))
    else:
        print("oggenc not found: audio left as it is")


if __name__ == "__main__":
    main()
