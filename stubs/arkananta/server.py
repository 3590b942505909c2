"""Local stand-in for the Arkananta attendance/auth REST server.

Accounts come from accounts.json beside this file; attendance records are kept in memory.
Usage: python3 server.py [port]   (else env ARKANANTA_PORT, else 8765; listens on 127.0.0.1)
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "accounts.json"), encoding="utf-8") as f:
    ACCOUNTS = {a["email"].lower(): a for a in json.load(f)}

attendances = []
lock = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, code=200):
        data = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return None
        return body if isinstance(body, dict) else None

    def do_POST(self):
        path = urlparse(self.path).path
        body = self.read_body()
        if body is None:
            return self.reply({"success": False, "error": "Body JSON tidak valid"}, 400)
        if path == "/auth/login":
            acc = ACCOUNTS.get(str(body.get("email", "")).strip().lower())
            if acc is None or acc["password"] != body.get("password"):
                return self.reply({"success": False, "error": "Email atau password salah"})
            user = {k: acc[k] for k in ("uid", "name", "role", "company_id", "team_id")}
            return self.reply({"success": True, "user": user})
        if path == "/attendance":
            with lock:
                attendances.append(body)
            return self.reply({"success": True})
        self.reply({"success": False, "error": "Tidak ditemukan"}, 404)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/attendance":
            return self.reply({"success": False, "error": "Tidak ditemukan"}, 404)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        with lock:
            found = [a for a in attendances
                     if a.get("company_id") == q.get("company_id") and a.get("user_id") == q.get("user_id")]
        self.reply({"success": True, "attendances": found})


if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("ARKANANTA_PORT", "8765"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"Arkananta stand-in listening on http://127.0.0.1:{port}", flush=True)
    server.serve_forever()
