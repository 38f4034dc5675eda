#!/usr/bin/env python3
"""Stand-in for the app's backend (api.app.example over http and https, api.videoservice.example,
api.videohost.example), which cannot be had. An HTTP proxy endpoint: it takes proxy-form requests
and CONNECT api.app.example:443 (then speaks TLS itself), serves only those hosts, never forwards.
Answers are computed from the data file (tags, videos, banners, live, version) and the request;
posted forms are kept in memory. Test controls on http://api.app.example: GET /_kept/<feedback|login|
requests> (JSON list), /_fail?n=N&path=P (next N requests whose path starts with P get 500), /_reset.
Usage: server.py [--port N] [--data FILE] [--cert CERT --key KEY] [--exit-on-eof]; prints "PORT <n>" first."""
import argparse, hashlib, json, os, re, ssl, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

APP, SERVICE, HOST = 'api.app.example', 'api.videoservice.example', 'api.videohost.example'
VIDEO_FIELDS = ('id', 'title', 'description', 'coverUrl', 'videoUrl', 'videoType', 'duration',
                'createdDate', 'updatedDate')
lock = threading.Lock()
kept = {'feedback': [], 'login': [], 'requests': []}
fails = []  # [path prefix, remaining count]


def version_key(v):
    """Dotted numbers compared part by part, missing parts as 0; "null" or "" counts as 0."""
    parts = [int(p) for p in re.findall(r'\d+', v or '')]
    while parts and parts[-1] == 0:
        parts.pop()
    return parts


def png(w, h, seed):
    """A w x h PNG filled with a colour taken from seed."""
    r, g, b = hashlib.md5(seed.encode()).digest()[:3]
    raw = (b'\x00' + bytes((r, g, b)) * w) * h
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def public(video):
    """A video as the app reads it (VideoEntity's fields; tagId and the like left out)."""
    return {k: video[k] for k in VIDEO_FIELDS if k in video}


def blob(seed, size=8192):
    """Deterministic bytes standing in for a video or apk file."""
    return (hashlib.sha256(seed.encode()).digest() * (size // 32 + 1))[:size]


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    tls = False

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % ('tls' if self.tls else '   ', fmt % args))

    def do_CONNECT(self):
        if self.path.lower() != APP + ':443' or not self.server.ssl:
            return self.answer(403, {'status': False, 'message': 'no tunnel to ' + self.path})
        self.send_response(200, 'Connection established')
        self.end_headers()
        self.wfile.flush()
        try:
            self.connection = self.server.ssl.wrap_socket(self.connection, server_side=True)
        except (ssl.SSLError, OSError) as e:
            self.log_message('TLS handshake failed: %s', e)
            self.close_connection = True
            return
        self.rfile, self.wfile = self.connection.makefile('rb'), self.connection.makefile('wb')
        self.tls, self.close_connection = True, False

    def finish(self):
        super().finish()
        if self.tls:
            self.connection.close()

    def do_GET(self):
        self.serve('GET')

    def do_POST(self):
        self.serve('POST')

    def do_HEAD(self):
        self.serve('HEAD')

    def serve(self, method):
        url, self.head_only = urlsplit(self.path), method == 'HEAD'
        host = (url.hostname or self.headers.get('Host', '').split(':')[0]).lower()
        scheme = 'https' if self.tls else 'http'
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        port = url.port if url.hostname else (self.headers.get('Host', '').partition(':')[2] or None)
        if host not in (APP, SERVICE, HOST) or (self.tls and host != APP) or \
                str(port or (443 if self.tls else 80)) != ('443' if self.tls else '80'):
            return self.answer(502, {'status': False, 'message': 'not served: ' + host})
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        form = {k: v[-1] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()}
        path = url.path.rstrip('/') or '/'
        if not path.startswith('/_'):
            with lock:
                kept['requests'].append('%s %s://%s%s' % (method, scheme, host, url.path +
                                                          ('?' + url.query if url.query else '')))
                fail = next((f for f in fails if f[1] > 0 and path.startswith(f[0])), None)
                if fail:
                    fail[1] -= 1
            if fail:
                return self.answer(500, {'status': False, 'message': 'failure asked for by a test'})
        route = getattr(self, 'on_%s_%s' % (host.split('.')[1], 'get' if self.head_only else method.lower()), None)
        if route is None:
            return self.answer(405, {'status': False})
        try:
            route(path, q, form)
        except ValueError as e:
            self.answer(400, {'status': False, 'message': str(e)})
        except (KeyError, TypeError) as e:
            self.answer(500, {'status': False, 'message': 'data file lacks %s' % e})

    def answer(self, code, obj, ctype='application/json; charset=utf-8', extra=()):
        data = obj if isinstance(obj, bytes) else json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(code)
        for k, v in (('Content-Type', ctype), ('Content-Length', str(len(data))),
                     ('Cache-Control', 'no-cache')) + tuple(extra):
            self.send_header(k, v)
        self.end_headers()
        if not getattr(self, 'head_only', False):
            self.wfile.write(data)

    def file(self, data, ctype):
        m = re.match(r'bytes=(\d+)-(\d*)$', self.headers.get('Range', ''))
        if m and int(m.group(1)) < len(data):
            start = int(m.group(1))
            end = min(int(m.group(2) or len(data) - 1), len(data) - 1)
            return self.answer(206, data[start:end + 1], ctype,
                               (('Content-Range', 'bytes %d-%d/%d' % (start, end, len(data))),))
        self.answer(200, data, ctype, (('Accept-Ranges', 'bytes'),))

    # api.app.example
    def on_app_get(self, path, q, form):
        d = self.server.data
        if path == '/api/version/check':
            v = d['version']
            newer = q.get('os', 'android') == v.get('os', 'android') and \
                version_key(v['version']) > version_key(q.get('ver'))
            return self.answer(200, {'status': newer, 'version': v})
        if path.startswith('/download/'):
            return self.file(blob(path), 'application/vnd.android.package-archive')
        if path.startswith('/_kept/') and path[7:] in kept:
            with lock:
                return self.answer(200, list(kept[path[7:]]))
        if path == '/_fail':
            with lock:
                fails.append([q.get('path', '/'), int(q.get('n', 1))])
            return self.answer(200, {'status': True})
        if path == '/_reset':
            with lock:
                for v in kept.values():
                    v.clear()
                fails.clear()
            return self.answer(200, {'status': True})
        self.answer(404, {'status': False})

    def on_app_post(self, path, q, form):
        if path == '/api/feedback':
            ok = bool(form.get('content', '').strip())
            with lock:
                kept['feedback'].append(form)
            return self.answer(200, {'status': ok} if ok else {'status': False, 'message': 'content is empty'})
        if path == '/api/login/third':
            with lock:
                kept['login'].append(dict(form, scheme='https' if self.tls else 'http'))
                uid = len(kept['login'])
            if form.get('openId') and form.get('platform'):
                return self.answer(200, {'status': True, 'uid': uid})
            return self.answer(200, {'status': False, 'message': 'openId and platform are needed'})
        self.answer(404, {'status': False})

    # api.videoservice.example
    def on_videoservice_get(self, path, q, form):
        d = self.server.data
        if path == '/api/recommend/tags':
            return self.answer(200, {'content': [{'id': t['id'], 'name': t['name']} for t in d['tags']]})
        if path == '/api/recommend/content':
            tag = next((t for t in d['tags'] if str(t['id']) == q.get('tagId')), None)
            if tag is None:
                return self.answer(200, self.paged([], q, {'banner': []}))
            vids = [v for v in d['videos'] if v.get('tagId') == tag['id']]
            return self.answer(200, self.paged(vids, q, {'banner': self.videos(tag.get('banner', []))}))
        if path == '/api/live/content':
            live = d['live']
            info = {'liveCoverUrl': live['liveCoverUrl']}
            if 'recommend' in live:
                info['recommend'] = self.videos(live['recommend'])
            return self.answer(200, self.paged(self.videos(live['videos']), q, info))
        if path == '/api/mall':
            return self.answer(200, '<html><body>mall</body></html>'.encode(), 'text/html; charset=utf-8')
        self.answer(404, {'status': False})

    def videos(self, ids):
        by_id = {v['id']: v for v in self.server.data['videos']}
        return [by_id[i] for i in ids if i in by_id]

    def paged(self, vids, q, info):
        page, size = max(int(q.get('page') or 1), 1), max(int(q.get('size') or 10), 1)
        has_next = page * size < len(vids)
        return {'info': {k: [public(v) for v in x] if isinstance(x, list) else x for k, x in info.items()},
                'content': [public(v) for v in vids[(page - 1) * size:page * size]],
                'page': page, 'hasNext': has_next, 'nextPage': page + 1 if has_next else page}

    # api.videohost.example
    def on_videohost_get(self, path, q, form):
        if path == '/api/video/info':
            video = next((v for v in self.server.data['videos'] if str(v['id']) == q.get('vid')), None)
            if video is None:
                return self.answer(404, {'status': False, 'content': []})
            related = [public(v) for v in self.server.data['videos']
                       if v.get('tagId') == video.get('tagId') and v['id'] != video['id']][:6]
            share = {'title': video['title'], 'content': video.get('description', ''),
                     'imageUrl': video['coverUrl'], 'openUrl': 'http://www.app.example/video/%s' % video['id']}
            return self.answer(200, {'status': True, 'info': {'video': public(video)}, 'share': share,
                                     'content': related})
        if path.startswith('/cover/'):
            big = path.endswith('/size/400x400')
            seed = path[:-len('/size/400x400')] if big else path
            return self.file(png(400, 400, seed) if big else png(64, 36, seed), 'image/png')
        if path.startswith('/video/'):
            return self.file(blob(path), 'video/mp4')
        self.answer(404, {'status': False})


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--port', type=int, default=0)
    ap.add_argument('--data', default=os.path.join(here, 'data.json'))
    ap.add_argument('--cert')
    ap.add_argument('--key')
    ap.add_argument('--exit-on-eof', action='store_true', help='stop when stdin closes (the parent is gone)')
    a = ap.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
    server.daemon_threads = True
    with open(a.data, encoding='utf-8') as f:
        server.data = json.load(f)
    server.ssl = None
    if a.cert:
        server.ssl = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        server.ssl.load_cert_chain(a.cert, a.key)
    print('PORT %d' % server.server_address[1], flush=True)
    if a.exit_on_eof:
        threading.Thread(target=lambda: (sys.stdin.read(), os._exit(0)), daemon=True).start()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
