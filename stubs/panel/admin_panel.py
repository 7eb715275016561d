#!/usr/bin/env python3
# Stands in for the app's admin panel server: answers api/, json.php, rpt.php and upload/ from data.json and upload/ beside it.
"""Run: python3 stubs/panel/admin_panel.py [--port 8089] [--reports FILE]"""
import argparse
import json
import mimetypes
import os
import re
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
UPLOAD = os.path.join(HERE, "upload")
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
LOCK = threading.Lock()
REPORTS = []
REPORTS_FILE = None


class NotFound(Exception):
    pass


def paged(items, q, key="posts"):
    page, count = max(int(q.get("page", 1)), 1), max(int(q.get("count", 10)), 1)
    part = items[(page - 1) * count:page * count]
    return {"status": "ok", "count": len(part), "count_total": len(items),
            "pages": -(-len(items) // count), key: part}


def categories(kind):
    cats = [c for c in DATA["categories"] if c["type"] == kind]
    return {"status": "ok", "count": len(cats), "categories": cats}


def find(items, field, value):
    for item in items:
        if str(item[field]) == value:
            return item
    raise NotFound("no %s %s" % (field, value))


def newest(videos):
    return sorted(videos, key=lambda v: v["date_time"], reverse=True)


def api(name, q):
    videos = DATA["videos"]
    if name == "get_posts_update":
        return paged(newest(videos), q)
    if name == "get_most_video":
        return paged(sorted(videos, key=lambda v: v["total_views"], reverse=True), q)
    if name == "get_detail_anime":
        return paged(videos, q)
    if name == "get_posts_ongoing_baru":
        return paged(newest([v for v in videos if v["status_video"] == "Ongoing"]), q)
    if name == "get_category_posts_anime":
        cat = find(DATA["categories"], "cid", q.get("id", ""))
        answer = paged([v for v in videos if v["cat_id"] == cat["cid"]], q)
        answer["category"] = cat
        return answer
    if name == "get_posts_movie":
        return categories("movie")
    if name == "get_posts_live_action":
        return categories("live-action")
    if name == "get_posts_tv":
        return paged(DATA["channels"], q)
    if name == "get_banner":
        return {"status": "ok", "count": len(DATA["banners"]), "slider_image": DATA["banners"]}
    if name == "get_info_anime":
        return {"status": "ok", "info_anime": DATA["info_anime"]}
    if name == "get_total_views":
        video = find(videos, "vid", q.get("id", ""))
        video["total_views"] += 1
        return {"status": "ok", "result": [{"vid": video["vid"], "total_views": video["total_views"]}]}
    raise NotFound("no api " + name)


def drive_file(base, url):
    m = re.search(r"/file/d/([\w-]+)|[?&]id=([\w-]+)", url)
    if not m:
        return {"file": url}  # not a drive link: it is already the file's address
    return {"file": "%s/upload/video/%s.mp4" % (base, m.group(1) or m.group(2))}


def report(q):
    line = json.dumps(q, ensure_ascii=False)
    with LOCK:
        REPORTS.append(q)
        print("report " + line, flush=True)
        if REPORTS_FILE:
            with open(REPORTS_FILE, "a", encoding="utf-8") as out:
                out.write(line + "\n")
        return {"status": "ok", "reports": len(REPORTS)}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = urlsplit(self.path)
        path = re.sub("/+", "/", parts.path)
        q = {k: v[0] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}
        try:
            m = re.fullmatch(r"/api/(\w+)/?", path)
            if m:
                with LOCK:
                    return self.send(200, api(m.group(1), q))
            if path == "/json.php":
                return self.send(200, drive_file("http://" + self.headers.get("Host", "127.0.0.1"), q.get("url", "")))
            if path == "/rpt.php":
                return self.send(200, report(q))
            file = os.path.normpath(os.path.join(HERE, path.lstrip("/")))
            if file.startswith(UPLOAD + os.sep) and os.path.isfile(file):
                with open(file, "rb") as f:
                    return self.send(200, f.read(), mimetypes.guess_type(file)[0] or "application/octet-stream")
            raise NotFound("no such path " + path)
        except NotFound as e:
            self.send(404, {"status": "error", "message": str(e)})
        except ValueError as e:
            self.send(400, {"status": "error", "message": str(e)})

    def send(self, code, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    global REPORTS_FILE
    parser = argparse.ArgumentParser(description="Stand-in admin panel")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--reports", help="also append each report as a JSON line to this file")
    args = parser.parse_args()
    REPORTS_FILE = args.reports
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("admin panel stand-in on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
