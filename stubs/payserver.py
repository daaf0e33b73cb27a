#!/usr/bin/env python3
"""Stand-in for the pay server, which can't be had here: a small local HTTP server that takes
the order InfoActivity posts to /index/pay and answers it as the app expects. It marks nothing paid.

Usage: python3 stubs/payserver.py PORT   (listens on 127.0.0.1)
"""
import json
import sys
import time
import uuid
from http.server import BaseHTTPRequestHandler, HTTPServer


def create_order(order):
    for field in ("uid", "appid", "amount", "body"):
        if not str(order.get(field, "")).strip():
            return {"code": 1, "msg": "missing field: " + field}
    try:
        amount = float(order["amount"])
    except (TypeError, ValueError):
        return {"code": 2, "msg": "bad amount: " + str(order["amount"])}
    return {"code": 0, "msg": "order created", "data": {
        "orderid": uuid.uuid4().hex, "amount": amount, "appid": order["appid"], "uid": order["uid"],
        "body": order["body"], "paytime": time.strftime("%Y-%m-%d %H:%M:%S")}}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/index/pay":
            self.send_error(404)
            return
        try:
            order = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            order = {}
        body = json.dumps(create_order(order if isinstance(order, dict) else {})).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
