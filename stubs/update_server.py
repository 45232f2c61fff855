#!/usr/bin/env python3
"""Stand-in for the app's update server, which can't be had here.

Listens on 127.0.0.1 only and answers every GET (the app asks /update?sdk=...) with the newest
release it is given: the JSON object in the release file (app, sdk, version, info, url).
usage: python3 stubs/update_server.py [PORT [RELEASE_FILE]]   (defaults: 18765, stubs/release.json)
"""
import http.server
import os
import sys

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 18765
RELEASE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "release.json")


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        with open(RELEASE, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = http.server.HTTPServer(("127.0.0.1", PORT), Handler)
    print("update server on http://127.0.0.1:%d/ serving %s" % (PORT, RELEASE), flush=True)
    server.serve_forever()
