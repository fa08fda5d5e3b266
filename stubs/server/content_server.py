#!/usr/bin/env python3
"""Stands in for the app's content API (config, topic lists, articles, author bios, news digest).

Answers are built per request from the JSON files under data/ beside this script:
  GET /config/{app}/{configId}            app config (RemoteService.getConfig, AuthorBioUrlBuilder.buildUrl)
  GET /api/articles/{id}?platform&version article, or author bio when the id is an author's
  GET /api/lists/{topicKey|authorId}      a topic's (or author's) articles, ?page=&size= paging
  GET /api/lists/tags/{tagId}             articles with a tag
  GET /api/digest  (header x-api-key)     news digest
  GET /instagram_oembed?url&access_token  Instagram embed html of a post in the data ({"html"})
  GET /fonts/{name}                       a font file under data/fonts (the config's iconsFontFile)
  Comments service (comment counts, from data/comments.json; see the block below):
  POST /v4/{siteId}/threads/counts        [containerId, ...] -> [{"containerId", "commentCount"}]
  GET /v4/{siteId}/{siteKey}/threads/{articleId}/count    one article's count
  GET /feature-config                     feature flags (stands in for the remote feature-config service)
Every JSON 200 carries an ETag; a matching If-None-Match gets 304.
Start: python3 content_server.py --port 8080
"""
import argparse
import hashlib
import json
import os
import re
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
SITE = 'https://jaltevio.example'
# Content kinds the app shows; any other block is sent as {"type": "ignored", "data": {"kind": ...}}.
APP_KINDS = {'paragraph', 'image', 'photo-gallery', 'video', 'podcast', 'twitter', 'instagram',
             'embedded', 'live-event', 'factbox'}


def load(*path):
    with open(os.path.join(DATA, *path), encoding='utf-8') as f:
        return json.load(f)


def topics():
    """Topic files in name order; each topic lists its articles newest first as stored."""
    folder = os.path.join(DATA, 'topics')
    return [load('topics', name) for name in sorted(os.listdir(folder)) if name.endswith('.json')]


def image_url(name, width):
    return name if '://' in name else f'{SITE}/images/{width}/{name}'


def slug(text):
    return re.sub(r'[^a-z0-9]+', '-', text.lower()).strip('-')


def content_block(block):
    if block['type'] not in APP_KINDS:
        return {'type': 'ignored', 'data': {'kind': block['type']}}
    block = dict(block)
    if block['type'] in ('image', 'video') and 'url' in block:
        block['url'] = image_url(block['url'], block.get('width', 1200))
    if 'included' in block:
        block['included'] = [content_block(b) for b in block['included']]
    return block


def author_ref(author):
    image = author.get('image')
    return {'id': str(author['id']), 'name': author['name'], 'imageUrl': image and image_url(image, 200),
            'description': author['description']}


def article_doc(topic, article):
    """One article as the app reads it (ArticleResponseDto)."""
    authors = {a['id']: a for a in load('authors.json')}
    tags = load('tags.json')
    url = f"{SITE}/{topic['key']}/{slug(article['title'])}-{article['id']}"
    image = article.get('image')
    attributes = {
        'checksum': hashlib.sha1(json.dumps(article, sort_keys=True).encode()).hexdigest(),
        'createdDate': article['published'],
        'publishedDate': article['published'],
        'lastModifiedDate': article.get('modified', article['published']),
        'title': article['title'],
        'headline': article.get('headline', article['title']),
        'puzzleTitle': article.get('puzzleTitle'),
        'url': url,
        'shareUrl': url,
        'shareId': str(article['id']),
        'section': topic['name'],
        'channel': topic['key'],
        'trackingName': f"{topic['key']}:{slug(article['title'])}",
        'smallImageUrl': image and image_url(image, 400),
        'largeImageUrl': image and image_url(image, 1200),
        'fallbackTitle': topic['name'],
        'themeId': 1 if article['type'] == 'opinion' else 0,
        'showAdverts': article.get('adverts', False),
        'isCommentable': article.get('commentable', False),
        'isLocked': article.get('locked', False),
        'requiresLogin': article.get('requiresLogin', False),
        'authors': [author_ref(authors[i]) for i in article.get('authors', [])],
        'tags': [{'id': i, 'name': tags[str(i)]} for i in article.get('tags', [])],
        'leadMedia': content_block(article['lead']) if 'lead' in article else None,
    }
    return {'data': {'id': article['id'], 'type': article['type'], 'attributes': attributes},
            'included': [content_block(b) for b in article.get('content', [])]}


def all_articles():
    return [(t, a) for t in topics() for a in t['articles']]


def config_doc(base, config_id):
    config = load('config.json')
    if config_id not in config['configIds']:
        return None
    by_key = {t['key']: t for t in topics()}

    def topic_info(key):
        t = by_key[key]
        return {'key': key, 'name': t['name'], 'icon': t.get('icon'), 'url': f'{base}/api/lists/{key}',
                'ads': t.get('ads'), 'enabled': t.get('enabled', False),
                'isSubscription': t.get('isSubscription', False), 'isFeatured': t.get('isFeatured', False),
                'isVisible': t.get('isVisible', True)}

    return {
        'iconsFontFile': base + config['iconsFontFile'],
        'urls': {'articleApi': f'{base}/api/articles', 'listApi': f'{base}/api/lists'},
        'topicGroups': [{'key': g['key'], 'title': g['title'], 'topics': [topic_info(k) for k in g['topics']]}
                        for g in config['topicGroups']],
        'topicsOrder': [{'topicGroupKey': g, 'topicKey': k} for g, k in config['topicsOrder']],
    }


def item_doc(item_id):
    """An article by id, else an author's bio (AuthorBioResponseDto)."""
    for topic, article in all_articles():
        if str(article['id']) == item_id:
            return article_doc(topic, article)
    for author in load('authors.json'):
        if str(author['id']) == item_id:
            image = author.get('image')
            return {'data': {'id': author['id'], 'type': 'author',
                             'attributes': {'name': author['name'], 'jobTitle': author.get('jobTitle'),
                                            'description': author.get('description')},
                             'links': {'imageUrl': image_url(image, 400)} if image else None}}
    return None


def list_doc(base, path, query):
    """A list of full articles (TopicResponseDto) for a topic key, an author id or tags/{tagId}."""
    parts = path.split('/')
    tags = load('tags.json')
    if len(parts) == 2 and parts[0] == 'tags' and parts[1] in tags:
        key, name = 'tag_' + parts[1], tags[parts[1]]
        items = [(t, a) for t, a in all_articles() if int(parts[1]) in a.get('tags', [])]
    elif len(parts) == 1:
        topic = next((t for t in topics() if t['key'] == parts[0]), None)
        author = next((a for a in load('authors.json') if str(a['id']) == parts[0]), None)
        if topic:
            key, name, items = topic['key'], topic['name'], [(topic, a) for a in topic['articles']]
        elif author:
            key, name = 'author_' + parts[0], author['name']
            items = [(t, a) for t, a in all_articles() if author['id'] in a.get('authors', [])]
        else:
            return None
    else:
        return None
    items.sort(key=lambda ta: ta[1]['published'], reverse=True)
    page = max(1, int(query.get('page', ['1'])[0]))
    size = int(query.get('size', [str(len(items) or 1)])[0])
    chunk = items[(page - 1) * size:page * size]
    more = page * size < len(items)
    return {'data': {'key': key, 'name': name, 'page': page, 'size': size, 'total': len(items)},
            'included': [article_doc(t, a) for t, a in chunk],
            'links': {'next': f'{base}/api/lists/{path}?page={page + 1}&size={size}' if more else None}}


def instagram_doc(query):
    """The embed html of an Instagram post named in an article's content (oEmbed answer)."""
    url = query.get('url', [''])[0]
    if not query.get('access_token', [''])[0]:
        return None
    for _, article in all_articles():
        for block in article.get('content', []):
            if block['type'] == 'instagram' and block.get('instagramId') and block['instagramId'] in url:
                return {'html': f'<blockquote class="instagram-media"><a href="{block["url"]}">{block["url"]}</a></blockquote>'}
    return None


def digest_doc():
    digest = load('digest.json')
    by_id = {a['id']: (t, a) for t, a in all_articles()}
    included = [article_doc(*by_id[i]) for i in digest['articles'] if i in by_id]
    included += [{'type': 'ignored', 'kind': kind} for kind in digest.get('ignored', [])]
    return {'summary': {'leadText': digest['leadText']}, 'included': included}


# ---- Sign-in stand-ins: the sign-in service's config and consent addresses, and the news proxy ----
# The SDK stand-in (stubs/java/com/loginradius) keeps the accounts; these answer from what they are sent.
#   GET  /ciam/appInfo?apikey                       social providers (data/auth/providers.json)
#   GET  /ciam/consent?apiKey                       consent forms to accept (data/auth/consents.json)
#   POST /identity/v2/auth/consent/profile?apiKey&access_token   accepts consents of the forms ({"IsPosted"})
#   POST /loginradius/proxy/v2  {apiPath, apiMethod, params, accessToken}: a sott, a refreshed access token
#        ("<refresh token>.<suffix>", which the SDK stand-in takes as that session's), or an account deleted

def auth_get(path):
    return {'/ciam/appInfo': ('auth', 'providers.json'), '/ciam/consent': ('auth', 'consents.json')}.get(path)


def auth_post(path, query, body):
    """(doc, status) for a sign-in POST, or None when the path is not one."""
    if path == '/identity/v2/auth/consent/profile':
        known = {c['ConsentId'] for f in load('auth', 'consents.json') for form in f['ConsentForms'] for c in form['Consents']}
        ids = [d.get('ConsentOptionId') for d in body.get('Data', [])]
        if query.get('access_token', [''])[0] and ids and set(ids) <= known:
            return {'IsPosted': True}, 200
        return {'Description': 'Unknown consents or no access token'}, 400
    if path != '/loginradius/proxy/v2':
        return None
    api_path = body.get('apiPath', '')
    if api_path == '/identity/v2/manage/account/sott':
        return {'Sott': uuid.uuid4().hex}, 200
    if api_path == '/identity/v2/manage/account/access_token/refresh':
        token = (body.get('params') or {}).get('refresh_token')
        if not token:
            return {'Description': 'No refresh token'}, 400
        return {'access_token': f'{token}.{uuid.uuid4().hex}', 'refresh_token': token}, 200
    if re.fullmatch(r'/identity/v2/manage/account/[^/]+', api_path) and body.get('apiMethod') == 'DELETE':
        return ({'success': True}, 200) if body.get('accessToken') else ({'success': False}, 401)
    return {'Description': 'Unknown proxy call'}, 404


# --- Comments service stand-in: comment counts of the threads in data/comments.json ----------------
# A thread is named "<site>-prod-<article id>" by the app; each holds the comments of one article.

def comment_count(site_id, article_id):
    comments = load('comments.json')
    if comments['site'] != site_id:
        return None
    return len(comments['threads'].get(article_id, []))


def comment_counts(site_id, container_ids):
    counts = [(c, comment_count(site_id, c.rsplit('-', 1)[-1])) for c in container_ids]
    return None if any(n is None for _, n in counts) else [{'containerId': c, 'commentCount': n} for c, n in counts]


def comments_doc(method, path, body):
    """The answer of a comments service route, or None."""
    if method == 'POST' and (m := re.fullmatch(r'/v4/([^/]+)/threads/counts', path)):
        return comment_counts(m.group(1), json.loads(body or b'[]'))
    if method == 'GET' and (m := re.fullmatch(r'/v4/([^/]+)/[^/]+/threads/([^/]+)/count', path)):
        return comment_count(m.group(1), m.group(2))
    return None

# --- end of the comments service stand-in ------------------------------------------------------------


class Handler(BaseHTTPRequestHandler):
    server_version = 'ContentStandIn/1.0'

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        base = 'http://' + self.headers.get('Host', '%s:%d' % self.server.server_address)
        path = url.path.rstrip('/')
        doc = None
        if m := re.fullmatch(r'/config/[^/]+/([^/]+)', path):
            doc = config_doc(base, m.group(1))
        elif m := re.fullmatch(r'/api/articles/([^/]+)', path):
            doc = item_doc(m.group(1))
        elif m := re.fullmatch(r'/api/lists/(.+)', path):
            doc = list_doc(base, m.group(1), query)
        elif path == '/instagram_oembed':
            doc = instagram_doc(query)
        elif path == '/api/digest':
            if self.headers.get('x-api-key') != load('digest.json')['apiKey']:
                return self.send_json({'errors': [{'status': '401', 'title': 'Unauthorized'}]}, 401)
            doc = digest_doc()
        elif auth_get(path):
            doc = load(*auth_get(path))
        elif path.startswith('/v4/'):
            doc = comments_doc('GET', path, None)
        elif path == '/feature-config':
            doc = load('feature_config.json')
        elif m := re.fullmatch(r'/fonts/([\w.-]+)', path):
            if os.path.isfile(os.path.join(DATA, 'fonts', m.group(1))):
                with open(os.path.join(DATA, 'fonts', m.group(1)), 'rb') as f:
                    return self.send_bytes(f.read(), 'font/ttf')
        if doc is None:
            return self.send_json({'errors': [{'status': '404', 'title': 'Not Found'}]}, 404)
        self.send_json(doc, 200)

    def do_POST(self):
        url = urlsplit(self.path)
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        path = url.path.rstrip('/')
        if path.startswith('/v4/'):
            doc = comments_doc('POST', path, raw)
            answer = None if doc is None else (doc, 200)
        else:
            answer = auth_post(path, parse_qs(url.query), json.loads(raw or b'{}'))
        self.send_json(*(answer or ({'errors': [{'status': '404', 'title': 'Not Found'}]}, 404)))

    def send_bytes(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, doc, status):
        body = json.dumps(doc).encode()
        etag = '"%s"' % hashlib.sha1(body).hexdigest()[:20]
        if status == 200 and self.headers.get('If-None-Match') == etag:
            self.send_response(304)
            self.send_header('ETag', etag)
            self.end_headers()
            return
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        if status == 200:
            self.send_header('ETag', etag)
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument('--port', type=int, default=8080)
    parser.add_argument('--host', default='127.0.0.1')
    args = parser.parse_args()
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print(f'listening on http://{args.host}:{server.server_address[1]}', flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
