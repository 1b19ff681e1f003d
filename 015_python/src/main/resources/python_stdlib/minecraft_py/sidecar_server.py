# The native Python sidecar of fabric-language-python, run by Sidecar as "python sidecar_server.py <port>".
# It listens on 127.0.0.1 (port 0 picks a free one), prints SIDECAR_READY_PORT:<port>, and serves one
# connection: each request is a 4-byte big-endian length and UTF-8 JSON {"code": ..., "variables": {...}}.
# The code runs with the variables as globals; the reply, framed the same way, is
# {"result": <the global 'result' after the run>, "stdout": <what the code printed>} or {"error": ...}.
import contextlib
import io
import json
import socket
import struct
import sys
import traceback


def read_exact(conn, n):
    data = b""
    while len(data) < n:
        chunk = conn.recv(n - len(data))
        if not chunk:
            return None
        data += chunk
    return data


def run(request):
    scope = dict(request.get("variables") or {})
    out = io.StringIO()
    try:
        with contextlib.redirect_stdout(out):
            exec(request.get("code", ""), scope)
        return {"result": scope.get("result"), "stdout": out.getvalue()}
    except Exception:
        return {"error": traceback.format_exc(), "stdout": out.getvalue()}


def main():
    server = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    server.bind(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0))
    server.listen(1)
    print("SIDECAR_READY_PORT:%d" % server.getsockname()[1], flush=True)
    conn, _ = server.accept()
    with conn:
        while True:
            header = read_exact(conn, 4)
            if header is None:
                break
            body = read_exact(conn, struct.unpack(">I", header)[0])
            if body is None:
                break
            reply = json.dumps(run(json.loads(body.decode("utf-8"))), default=str).encode("utf-8")
            conn.sendall(struct.pack(">I", len(reply)) + reply)


if __name__ == "__main__":
    main()
