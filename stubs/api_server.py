#!/usr/bin/env python3
"""Stand-in for the app's HTTP backend, run on this machine for tests and manual runs.

One server on 127.0.0.1:80 serves every host the app names (stubs/hosts maps them to 127.0.0.1):
the JSON API on api.example, chat.example and app.example (form POST, reply
{"status","message","data","server_time"}), Qiniu-style uploads on the Qiniu upload hosts, the
uploaded and seeded pictures on pic.example / chatpic.example / chat.example / img.example, and the
small web pages the app opens. State lives in memory, seeded from stubs/seed.json. Messages the
backend makes (friend and group requests, group notices) go to the XMPP stand-in's control port.
Python 3 standard library only. Usage: api_server.py [--port 80] [--pidfile FILE]
"""
import base64, email.parser, email.policy, hashlib, hmac, html, json, math, os, re, secrets, struct
import sys, threading, time, urllib.parse, urllib.request, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
ADDR = os.environ.get('STUB_ADDR', '127.0.0.1')  # the loopback address to serve on (stubs/hosts points there)
XMPP_CTL = 'http://%s:5290' % ADDR
XMPP_SECRET = 'kofsoft-im'      # xmpp_secret_key in src/main/res/values/strings.xml
QINIU_AK, QINIU_SK = 'stub-access-key', 'stub-secret-key'
BUCKETS = {'clink-chat': 'chatpic.example', 'clink-web': 'pic.example'}
UPLOAD_HOSTS = {'upload.qiniu.com', 'up.qiniu.com', 'upload-z1.qiniu.com', 'up-z1.qiniu.com',
                'upload.qiniup.com', 'up.qiniup.com'}
RETURN_BODY = ('{"key":$(key),"hash":$(etag),"w":$(imageInfo.width),"h":$(imageInfo.height),'
               '"size":$(fsize),"name":$(fname)}')
TZ8 = 8 * 3600
LOCK = threading.RLock()


class Err(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


def now():
    return int(time.time())


def num(v, default=0):
    try:
        return int(str(v).strip())
    except (TypeError, ValueError):
        return default


def id_list(v):
    """'[1,2]' (or '1,2') -> [1, 2]."""
    try:
        return [num(x) for x in json.loads(v)]
    except (TypeError, ValueError):
        return [num(x) for x in str(v or '').strip('[]').split(',') if x.strip()]


def log(*a):
    print(time.strftime('%H:%M:%S'), *a, file=sys.stderr, flush=True)


def md5(s):
    return hashlib.md5(s.encode('utf-8')).hexdigest()


def mask(phone):
    return phone[:3] + '****' + phone[-4:] if len(phone) >= 7 else phone


# ---------------------------------------------------------------- images

def make_png(w, h, rgb):
    row = b'\x00' + bytes.fromhex(rgb) * w
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b''))


def image_info(data):
    """(width, height, mime) from PNG, GIF or JPEG headers; (0, 0, None) otherwise."""
    if data[:8] == b'\x89PNG\r\n\x1a\n' and len(data) >= 24:
        return struct.unpack('>II', data[16:24]) + ('image/png',)
    if data[:6] in (b'GIF87a', b'GIF89a'):
        return struct.unpack('<HH', data[6:10]) + ('image/gif',)
    if data[:2] == b'\xff\xd8':
        i = 2
        while i + 9 < len(data):
            if data[i] != 0xff:
                i += 1
                continue
            m = data[i + 1]
            if m in (0xd8, 0x01) or 0xd0 <= m <= 0xd7 or m == 0xff:
                i += 1 if m == 0xff else 2
                continue
            seg = struct.unpack('>H', data[i + 2:i + 4])[0]
            if 0xc0 <= m <= 0xcf and m not in (0xc4, 0xc8, 0xcc):
                h, w = struct.unpack('>HH', data[i + 5:i + 9])
                return w, h, 'image/jpeg'
            i += 2 + seg
    return 0, 0, None


def b64url(b):
    return base64.urlsafe_b64encode(b).decode()


# ---------------------------------------------------------------- state

S = {}


def load_seed(path):
    d = json.load(open(path, encoding='utf-8'))
    t = now()
    S.clear()
    S.update(co=d['company'], pub=d['public_config'], version=d.get('app_version'), sess={}, codes={},
             reqs={}, files={}, feedback=[], bgs=d['backgrounds'], ads=d['ads'], notices=d['notices'])
    S['users'] = {u['user_id']: dict(u, _m=t, _v=1, _praise=set(), click=0, _xg={}) for u in d['users']}
    S['friends'] = {frozenset(p): {'on': True, '_m': t} for p in d['friends']}
    S['hotlines'] = {h['hotline_id']: dict(h, _m=t) for h in d['hotlines']}
    S['groups'] = {}
    for g in d['groups']:
        ms = {m['user_id']: {'role': m.get('role', 0), 'status': 1, 'is_gag': m.get('is_gag', 0), '_m': t}
              for m in g['members']}
        S['groups'][g['id']] = dict(g, members=ms, requests={}, company_id=str(d['company']['company_id']))
    S['gnews'] = {n['id']: dict(n, status=1, _m=t) for n in d['group_news']}
    S['widgets'] = {w['id']: dict(w, _m=t) for w in d['widgets']}
    S['news'] = {n['id']: dict(n, status=1, _m=t) for n in d['news']}
    S['surveys'] = {s['id']: dict(s, status=1, _m=t, finished_by=set(s['finished_by']), answers={})
                    for s in d['surveys']}
    S['favs'] = {f['fav_id']: dict(f, status=1, update_time=f['create_time'], _m=t) for f in d['favorites']}
    for key, (w, h, rgb) in d['images'].items():
        host, _, path = key.partition('/')
        S['files'][(host, '/' + path)] = (make_png(w, h, rgb), 'image/png')


def user_by_name(name):
    return next((u for u in S['users'].values() if u['username'] == name), None)


def get_user(uid):
    u = S['users'].get(num(uid))
    if not u:
        raise Err(404, '用户不存在')
    return u


def store_file(host, key, data):
    S['files'][(host, '/' + key)] = (data, image_info(data)[2] or 'application/octet-stream')
    return 'http://%s/%s' % (host, key)


def send_im(msg):
    """Best effort: hands a message to the XMPP stand-in's control port in the background."""
    def post():
        try:
            req = urllib.request.Request(XMPP_CTL + '/send', json.dumps(msg, ensure_ascii=False).encode(),
                                         {'Content-Type': 'application/json'})
            urllib.request.urlopen(req, timeout=5).read()
        except Exception as e:
            log('xmpp send failed:', e)
    log('im ->', msg['to'], msg['subject'])
    threading.Thread(target=post, daemon=True).start()


def register_im(u):
    def post():
        try:
            body = json.dumps({'user': str(u['user_id']), 'password': md5(u['password'] + XMPP_SECRET)}).encode()
            urllib.request.urlopen(urllib.request.Request(XMPP_CTL + '/register', body,
                                                          {'Content-Type': 'application/json'}), timeout=5).read()
        except Exception as e:
            log('xmpp register failed:', e)
    threading.Thread(target=post, daemon=True).start()


def sns(to, module, dtype, title, data_title, data_icon, subject=None, **kw):
    """Request/result notice from clink3_sns, as the new-friends list reads it (name, icon, remark)."""
    body = dict(data_module=module, data_type=dtype, title=title, data_title=data_title, data_icon=data_icon,
                push_time=int(time.time() * 1000), **kw)
    send_im({'from': 'clink3_sns', 'to': str(to), 'type': 'normal', 'subject': subject or data_title + title,
             'body': body, 'msgtype': '0'})


# ---------------------------------------------------------------- API table

API = {}
A, C, P = 'api.example', 'chat.example', 'app.example'


def api(host, path, auth=True):
    def deco(f):
        API[(host, path)] = (f, auth)
        return f
    return deco


# ---------------------------------------------------------------- account

def login_info(u):
    d = {k: u[k] for k in ('user_id', 'employee_id', 'status', 'realname', 'signature', 'avatar', 'department_id',
                           'department', 'title', 'gender', 'phone', 'email', 'qq', 'city_id', 'address', 'home_bj')}
    d.update(birthday=str(u['birthday']), company_id=S['co']['company_id'], is_bound_phone=1 if u['phone'] else 0)
    return d


def touch(u):
    u['_v'] += 1
    u['_m'] = now()
    return {'version': str(u['_v'])}


def set_password(u, digest):
    u['password'] = digest.lower()
    register_im(u)


CONSTELLATIONS = [(120, '摩羯座'), (219, '水瓶座'), (321, '双鱼座'), (420, '白羊座'), (521, '金牛座'), (622, '双子座'),
                  (723, '巨蟹座'), (823, '狮子座'), (923, '处女座'), (1024, '天秤座'), (1123, '天蝎座'),
                  (1222, '射手座'), (1300, '摩羯座')]


def constellation(secs):
    t = time.gmtime(num(secs) + TZ8)
    md = t.tm_mon * 100 + t.tm_mday
    return next(name for limit, name in CONSTELLATIONS if md < limit)


@api(A, '/appApi/user/login', auth=False)
def user_login(p, _):
    u = user_by_name(p.get('username', '').strip())
    if not u or u['password'] != p.get('password', '').lower():
        raise Err(401, '用户名或密码错误')
    if u['status'] != 1:
        raise Err(403, '该账号已被停用')
    if not u['unlimited_device']:
        for sid in [s for s, uid in S['sess'].items() if uid == u['user_id']]:
            del S['sess'][sid]
    sid = secrets.token_hex(16)
    S['sess'][sid] = u['user_id']
    co = S['co']
    return {'session_id': sid, 'userInfo_version': str(u['_v']), 'companyInfo_version': co['version'],
            'userInfo': login_info(u),
            'companyInfo': {k: co[k] for k in ('company_id', 'company_cn_name', 'company_en_name', 'company_logo',
                                               'city_id')}}


@api(A, '/appApi/user/logout', auth=False)
def user_logout(p, u):
    S['sess'].pop(p.get('session_id', ''), None)


@api(A, '/appApi/user/setXingeToken')
def set_xg_token(p, u):
    u['_xg'][p.get('device_id', '')] = p.get('token', '')


@api(A, '/appApi/Set/CheckAppVersion', auth=False)
def check_version(p, u):
    return S['version']


@api(A, '/appApi/Set/switchUnlimitedDevice')
def switch_unlimited(p, u):
    u['unlimited_device'] = 1 if p.get('status') == '1' else 0


@api(A, '/appApi/sysConfig/trapdoorCheck')
def trapdoor_check(p, u):
    if p.get('password', '') != S['co']['trapdoor_password']:
        raise Err(403, '密码错误')


@api(A, '/appApi/public/getPublicConfig', auth=False)
def public_config(p, u):
    return S['pub']


@api(A, '/appApi/profile/GetUserInfo')
def get_user_info(p, u):
    t = get_user(p.get('user_id'))
    if t is not u:
        t['click'] += 1
    d = {k: t[k] for k in ('realname', 'avatar', 'gender', 'signature', 'phone', 'qq', 'wechat', 'email', 'labels',
                           'click', 'home_bj', 'city_id', 'address', 'birthday')}
    d.update(constellation=constellation(t['birthday']), praise=len(t['_praise']),
             isPraise=1 if u['user_id'] in t['_praise'] else 0)
    return d


@api(A, '/appApi/ObjAction/SetUserPraise')
def set_user_praise(p, u):
    t = get_user(p.get('user_id'))
    if u['user_id'] in t['_praise']:
        raise Err(400, '您已经赞过了')
    t['_praise'].add(u['user_id'])
    return {'praise': len(t['_praise'])}


@api(A, '/appApi/profile/UpdateSignature')
def update_signature(p, u):
    u['signature'] = p.get('signature', '')
    return touch(u)


@api(A, '/appApi/profile/UpdateGender')
def update_gender(p, u):
    if num(p.get('gender')) not in (1, 2):
        raise Err(400, '性别参数错误')
    u['gender'] = num(p.get('gender'))
    return touch(u)


@api(A, '/appApi/profile/UpdateBirthday')
def update_birthday(p, u):
    u['birthday'] = num(p.get('birthday'))
    return touch(u)


@api(A, '/appApi/profile/UpdateAddress')
def update_address(p, u):
    u['address'], u['city_id'] = p.get('address', ''), num(p.get('city_id'))
    return touch(u)


def decode_image(b64):
    try:
        data = base64.b64decode(re.sub(r'\s', '', b64 or ''))
    except ValueError:
        data = b''
    if not image_info(data)[2]:
        raise Err(400, '图片格式错误')
    return data


@api(A, '/appApi/profile/UpdateAvatar')
def update_avatar(p, u):
    url = store_file('pic.example', 'avatar/%d_%d.jpg' % (u['user_id'], time.time() * 1000),
                     decode_image(p.get('avatar')))
    u['avatar'] = url
    return dict(touch(u), avatar=url)


@api(A, '/appApi/profile/UpdateBackGround')
def update_background(p, u):
    url = store_file('pic.example', 'bg/%d_%d.jpg' % (u['user_id'], time.time() * 1000),
                     decode_image(p.get('background')))
    u['home_bj'] = url
    return dict(touch(u), background=url)


@api(A, '/appApi/homeBj/list')
def home_bj_list(p, u):
    return S['bgs']


@api(A, '/appApi/homeBj/setHomeBj')
def set_home_bj(p, u):
    bg = next((b for b in S['bgs'] if b['img_id'] == p.get('img_id')), None)
    if not bg:
        raise Err(404, '背景图不存在')
    u['home_bj'] = bg['img_url']
    return dict(touch(u), img_url=bg['img_url'])


@api(A, '/appApi/profile/UpdatePassword')
def update_password(p, u):
    if p.get('password', '').lower() != u['password']:
        raise Err(400, '原密码错误')
    if not p.get('new_password'):
        raise Err(400, '新密码不能为空')
    set_password(u, p['new_password'])


def new_code(key, **kw):
    code = '%06d' % secrets.randbelow(1000000)
    S['codes'][key] = dict(kw, code=code, exp=now() + 600)
    log('verification code %s for %s (%s)' % (code, kw.get('phone'), key))


def check_code(key, code):
    c = S['codes'].get(key)
    if not c or c['exp'] < now():
        raise Err(400, '验证码已失效，请重新获取')
    if c['code'] != (code or '').strip():
        raise Err(400, '验证码错误')
    return c


@api(A, '/appApi/Profile/ForgetPassword', auth=False)
def forget_password(p, _):
    u = user_by_name(p.get('username', '').strip())
    if not u:
        raise Err(404, '账号不存在')
    if not u['phone']:
        return {'phone': '', 'phoneInfo': ''}
    # A resend keeps the token the open screen already holds.
    token = next((k for k, c in S['codes'].items() if c.get('uid') == u['user_id'] and not k.startswith('bind:')),
                 secrets.token_hex(12))
    new_code(token, uid=u['user_id'], phone=u['phone'])
    return {'phone': mask(u['phone']), 'phoneInfo': token}


@api(A, '/appApi/Profile/CheckCodeForForgetPassword', auth=False)
def check_code_forget(p, _):
    check_code(p.get('phone', ''), p.get('verify_code'))


@api(A, '/appApi/Profile/UpdateNewPassword', auth=False)
def update_new_password(p, _):
    c = check_code(p.get('phone', ''), p.get('verify_code'))
    if not p.get('new_password'):
        raise Err(400, '新密码不能为空')
    set_password(S['users'][c['uid']], p['new_password'])
    del S['codes'][p['phone']]


@api(A, '/appApi/Profile/CheckRecommendStatus')
def check_recommend_status(p, u):
    return {'show': S['co']['recommend_show']}


@api(A, '/appApi/Profile/SendVerificationCode')
def send_verification_code(p, u):
    phone, rec = (p.get('phone') or '').strip(), (p.get('recommendEmployee') or '').strip()
    if not re.fullmatch(r'1\d{10}', phone):
        raise Err(400, '手机号格式不正确')
    if any(o['phone'] == phone and o is not u for o in S['users'].values()):
        raise Err(400, '该手机号已被其他账号绑定')
    if rec and not any(rec in (o['employee_id'], o['username']) for o in S['users'].values()):
        raise Err(400, '推荐人不存在')
    new_code('bind:%d' % u['user_id'], phone=phone, rec=rec)
    return {'phone': phone, 'phoneInfo': '验证码已发送至' + mask(phone), 'recommendEmployee': rec}


@api(A, '/appApi/Profile/CheckCodeForBoundPhone')
def check_code_bound_phone(p, u):
    key = 'bind:%d' % u['user_id']
    c = check_code(key, p.get('verify_code'))
    if (p.get('phone') or '').strip() != c['phone']:
        raise Err(400, '手机号与获取验证码的号码不一致')
    u['phone'], u['recommend_employee'] = c['phone'], c['rec']
    del S['codes'][key]
    return dict(touch(u), phone=u['phone'])


# ---------------------------------------------------------------- friends and hot lines

def brief(u):
    return {'user_id': u['user_id'], 'realname': u['realname'], 'avatar': u['avatar']}


def friends_of(uid):
    return [o for pair, f in S['friends'].items() if f['on'] and uid in pair for o in pair if o != uid]


def are_friends(a, b):
    f = S['friends'].get(frozenset((a, b)))
    return bool(f and f['on'])


def hotline_out(h):
    return {k: h[k] for k in ('hotline_id', 'hotline_name', 'icon_url', 'sort_id', 'status', 'summary')}


def paged(rows, p):
    page, size = max(num(p.get('page'), 1), 1), max(num(p.get('page_size'), 10), 1)
    return rows[(page - 1) * size: page * size], math.ceil(len(rows) / size)


def matches(kw, *fields):
    return not kw or any(kw.lower() in str(f).lower() for f in fields)


@api(A, '/appApi/friend/list')
def friend_list(p, u):
    since, me = num(p.get('update_time')), u['user_id']
    fl, deleted = [], []
    for pair, f in S['friends'].items():
        if me in pair:
            o = S['users'][next(x for x in pair if x != me)]
            if f['on'] and max(f['_m'], o['_m']) >= since:
                fl.append(brief(o))
            elif not f['on'] and since and f['_m'] >= since:
                deleted.append(o['user_id'])
    hl = [hotline_out(h) for h in S['hotlines'].values() if h['_m'] >= since]
    return {'friend_list': fl, 'deleted_uids': deleted, 'hotline_list': hl, 'group_disable': S['co']['group_disable']}


@api(A, '/appApi/friend/search')
def friend_search(p, u):
    kw = (p.get('keyword') or '').strip()
    rows = []
    for o in S['users'].values():
        if o is u or not matches(kw, o['realname'], o['username'], o['employee_id'], o['phone']):
            continue
        status = '已添加' if are_friends(u['user_id'], o['user_id']) else (
            '等待验证' if (u['user_id'], o['user_id']) in S['reqs'] else '')
        rows.append(dict(brief(o), f_status=status))
    page, total = paged(rows, p)
    return {'user_list': page, 'total_page': total}


@api(A, '/appApi/friend/add')
def friend_add(p, u):
    t = get_user(p.get('user_id'))
    if t is u:
        raise Err(400, '不能添加自己为好友')
    if are_friends(u['user_id'], t['user_id']):
        raise Err(400, '对方已经是您的好友')
    S['reqs'][(u['user_id'], t['user_id'])] = now()
    sns(t['user_id'], 'friend', 0, '请求添加您为好友', u['realname'], u['avatar'],
        data_id=u['user_id'], user_id=u['user_id'], group_id=0)
    return None, '好友请求已发送'


def take_request(p, u):
    r = get_user(p.get('user_id'))
    if S['reqs'].pop((r['user_id'], u['user_id']), None) is None:
        raise Err(300, '该好友请求已失效')
    return r


@api(A, '/appApi/friend/RequestAccept')
def friend_accept(p, u):
    r = take_request(p, u)
    S['reqs'].pop((u['user_id'], r['user_id']), None)
    S['friends'][frozenset((u['user_id'], r['user_id']))] = {'on': True, '_m': now()}
    sns(r['user_id'], 'friend', 2, '已同意添加您为好友', u['realname'], u['avatar'],
        data_id=u['user_id'], user_id=u['user_id'], group_id=0)
    return None, '已添加为好友'


@api(A, '/appApi/friend/requestRefuse')
def friend_refuse(p, u):
    r = take_request(p, u)
    sns(r['user_id'], 'friend', 3, '拒绝了您的好友请求', u['realname'], u['avatar'],
        data_id=u['user_id'], user_id=u['user_id'], group_id=0)
    return None, '已拒绝'


@api(A, '/appApi/friend/delete')
def friend_delete(p, u):
    t = get_user(p.get('user_id'))
    f = S['friends'].get(frozenset((u['user_id'], t['user_id'])))
    if not f or not f['on']:
        raise Err(400, '对方不是您的好友')
    f.update(on=False, _m=now())


@api(C, '/api/hotline/isAdmin')
def hotline_is_admin(p, u):
    h = S['hotlines'].get(num(p.get('hid')))
    if not h:
        raise Err(404, '热线不存在')
    admin = u['user_id'] in h['admins']
    return {'url': 'http://app.example/api/hotlineWeb/manage/id/%d' % h['hotline_id'] if admin else ''}


# ---------------------------------------------------------------- groups

def get_group(gid, u=None, manager=False):
    g = S['groups'].get(num(gid))
    if not g or g['status'] != 1:
        raise Err(404, '群不存在')
    m = g['members'].get(u['user_id']) if u else None
    if u and (not m or m['status'] != 1):
        raise Err(403, '您不是该群成员')
    if manager and m['role'] != 1:
        raise Err(403, '只有群主可以进行此操作')
    return g


def group_out(g, uid):
    m = g['members'].get(uid)
    return {'id': g['id'], 'jid': 'g_%d' % g['id'], 'name': g['name'], 'description': g['description'],
            'icon': g['icon'], 'type': g['type'], 'create_time': g['create_time'],
            'role': m['role'] if m and m['status'] == 1 else 0, 'status': g['status'], 'company_id': g['company_id']}


def add_member(g, uid):
    old = g['members'].get(uid)
    g['members'][uid] = {'role': old['role'] if old and old['status'] == 1 else 0, 'status': 1,
                         'is_gag': 0, '_m': now()}


@api(A, '/api/group/list')
def group_list(p, u):
    return [group_out(g, u['user_id']) for g in S['groups'].values()
            if g['status'] == 1 and g['members'].get(u['user_id'], {}).get('status') == 1]


@api(A, '/api/group/search')
def group_search(p, u):
    kw = (p.get('keyword') or '').strip()
    rows = [group_out(g, u['user_id']) for g in S['groups'].values()
            if g['status'] == 1 and matches(kw, g['name'], g['id'])]
    return paged(rows, p)[0]


@api(A, '/api/group/getCompanyGroupStatus')
def group_status(p, u):
    return {'group_disable': S['co']['group_disable']}


@api(A, '/api/group/quit')
def group_quit(p, u):
    g = get_group(p.get('group_id'), u)
    m = g['members'][u['user_id']]
    if m['role'] == 1:
        raise Err(403, '群主不能退出群')
    m.update(status=0, _m=now())


@api(C, '/api/group/searchUser')
def group_search_user(p, u):
    g = get_group(p.get('gid'), u)
    kw = (p.get('keyword') or '').strip()
    rows = [brief(S['users'][f]) for f in sorted(friends_of(u['user_id']))
            if g['members'].get(f, {}).get('status') != 1
            and matches(kw, S['users'][f]['realname'], S['users'][f]['username'])]
    page, total = paged(rows, p)
    return {'user_list': page, 'total_page': total}


@api(C, '/api/group/members')
def group_members(p, u):
    g = get_group(p.get('gid'), u)
    since = num(p.get('update_time'))
    return [dict(brief(S['users'][uid]), role=m['role'], status=m['status'], is_gag=m['is_gag'])
            for uid, m in g['members'].items() if m['_m'] >= since and (since or m['status'] == 1)]


@api(C, '/api/group/addMember')
def group_add_member(p, u):
    g = get_group(p.get('gid'), u, manager=True)
    for uid in id_list(p.get('uid_list')):
        t = get_user(uid)
        if g['members'].get(uid, {}).get('status') != 1:
            add_member(g, uid)
            sns(uid, 'group', 2, '%s邀请您加入了群' % u['realname'], g['name'], g['icon'],
                '%s邀请您加入了群“%s”' % (u['realname'], g['name']),
                data_id=g['id'], user_id=t['user_id'], group_id=g['id'])


@api(C, '/api/group/deleteMember')
def group_delete_member(p, u):
    g = get_group(p.get('gid'), u, manager=True)
    m = g['members'].get(num(p.get('user_id')))
    if not m or m['status'] != 1:
        raise Err(400, '该用户不是群成员')
    if m['role'] == 1:
        raise Err(400, '不能移除群主')
    m.update(status=0, _m=now())


@api(C, '/api/group/gaguser')
def group_gag(p, u):
    g = get_group(p.get('group_id'), u, manager=True)
    m = g['members'].get(num(p.get('user_id')))
    if not m or m['status'] != 1:
        raise Err(400, '该用户不是群成员')
    m.update(is_gag=1 if p.get('switch') == '1' else 0, _m=now())


@api(C, '/api/group/requestJoin')
def group_request_join(p, u):
    g = get_group(p.get('gid'))
    if g['members'].get(u['user_id'], {}).get('status') == 1:
        raise Err(400, '您已经是该群成员')
    g['requests'][u['user_id']] = now()
    for uid, m in g['members'].items():
        if m['role'] == 1 and m['status'] == 1:
            sns(uid, 'group', 0, '申请加入群“%s”' % g['name'], u['realname'], u['avatar'], None,
                data_id=g['id'], user_id=u['user_id'], group_id=g['id'])
    return None, '申请已发送，请等待群主审核'


def take_join_request(p, u):
    g = get_group(p.get('gid'), u, manager=True)
    r = get_user(p.get('user_id'))
    if g['requests'].pop(r['user_id'], None) is None:
        raise Err(300, '该申请已处理或已失效')
    return g, r


@api(C, '/api/group/requestAccept')
def group_request_accept(p, u):
    g, r = take_join_request(p, u)
    add_member(g, r['user_id'])
    sns(r['user_id'], 'group', 2, '已同意您加入群', g['name'], g['icon'], '群“%s”已同意您的入群申请' % g['name'],
        data_id=g['id'], user_id=r['user_id'], group_id=g['id'])
    return None, '已同意该申请'


@api(C, '/api/group/requestRefuse')
def group_request_refuse(p, u):
    g, r = take_join_request(p, u)
    sns(r['user_id'], 'group', 3, '拒绝了您的入群申请', g['name'], g['icon'], '群“%s”拒绝了您的入群申请' % g['name'],
        data_id=g['id'], user_id=r['user_id'], group_id=g['id'])
    return None, '已拒绝该申请'


def gnews_out(n):
    return {'content_id': str(n['id']), 'data_id': n['id'], 'create_time': n['create_time'],
            'data_type': 2 if n['images'] else 1, 'is_important': n['is_important'], 'is_top': n['is_top'],
            'summary': n['content'][:60], 'title': n['title'], 'thumb': n['images'], 'like': n['like'],
            'comment': n['comment'], 'status': n['status']}


@api(A, '/api/groupNews/list')
def group_news_list(p, u):
    g = get_group((p.get('jid') or '').replace('g_', ''), u)
    dt, size = num(p.get('datetime')), max(num(p.get('page_size'), 20), 1)
    rows = sorted((n for n in S['gnews'].values() if n['group_id'] == g['id']), key=lambda n: -n['create_time'])
    if p.get('action') == 'history':
        rows = [n for n in rows if n['status'] == 1 and n['create_time'] < (dt or now() + 1)]
    else:
        rows = [n for n in rows if n['_m'] >= dt]
    return [gnews_out(n) for n in rows[:size]]


@api(A, '/api/groupNews/post')
def group_news_post(p, u):
    g = get_group(p.get('group_id'), u, manager=True)
    title, content = (p.get('title') or '').strip(), (p.get('content') or '').strip()
    if not title or not content:
        raise Err(400, '标题和内容不能为空')
    images = [str(x) for x in json.loads(p['images'])] if (p.get('images') or '').strip() else []
    nid = max(S['gnews'], default=0) + 1
    n = S['gnews'][nid] = {'id': nid, 'group_id': g['id'], 'user_id': u['user_id'], 'title': title,
                           'content': content, 'images': images, 'create_time': now(), 'is_important': 0,
                           'is_top': 0, 'like': 0, 'comment': 0, 'status': 1, '_m': now()}
    body = dict(gnews_out(n), type='gnews', push_time=int(time.time() * 1000))
    for uid, m in g['members'].items():
        if m['status'] == 1:
            send_im({'from': 'g_%d@group.im.chat.example' % g['id'], 'to': str(uid), 'type': 'normal',
                     'subject': title, 'body': body, 'msgtype': '3'})
    return {'content_id': str(nid)}


@api(A, '/api/groupNews/delete')
def group_news_delete(p, u):
    g = get_group(p.get('group_id'), u, manager=True)
    n = S['gnews'].get(num(p.get('content_id')))
    if not n or n['group_id'] != g['id'] or n['status'] != 1:
        raise Err(404, '公告不存在')
    n.update(status=0, _m=now())


@api(A, '/api/objAction/GetObjActionsCount')
def gnews_counts(p, u):
    table = S['gnews'] if p.get('obj_type') == 'gnews' else {}
    return {str(i): {'like': table[i]['like'], 'comment': table[i]['comment']}
            for i in id_list(p.get('obj_ids')) if i in table}


# ---------------------------------------------------------------- content

def widget_by_jid(jid, key):
    w = next((w for w in S['widgets'].values() if w['jid'] == jid and w['widget_key'] == key), None)
    if not w:
        raise Err(404, '栏目不存在')
    return w


@api(P, '/appApi/widget/list')
def widget_list(p, u):
    since = num(p.get('update_time'))
    return [dict({k: v for k, v in w.items() if k != '_m'},
                 company_data=json.dumps(w['company_data'], ensure_ascii=False, separators=(',', ':')))
            for w in S['widgets'].values() if w['_m'] >= since]


def news_out(n):
    d = {k: n[k] for k in ('category', 'data_type', 'create_time', 'title', 'thumb', 'summary', 'is_top',
                           'is_important', 'like', 'comment')}
    d.update(content_id=n['id'], data_id=n['id'], update_time=n.get('update_time', n['create_time']))
    return d


def id_list_reply(p, rows, out, top_key):
    """getIdList: all ids plus the newest full items, or with action=update what changed since update_time."""
    live = sorted((r for r in rows if r['status'] == 1), key=lambda r: -r['create_time'])
    if p.get('action') == 'update':
        since = num(p.get('update_time'))
        changed = [r for r in rows if r['_m'] >= since]
        ids, data = [], [out(r) for r in changed if r['status'] == 1]
        deleted = [r['id'] for r in changed if r['status'] != 1]
    else:
        ids = [dict({'content_id': r['id'], 'update_time': r.get('update_time', r['create_time'])},
                    **({'category': r['category']} if 'category' in r else {})) for r in live]
        data, deleted = [out(r) for r in live[:10]], []
    return {'id_list': ids, 'data_list': data, 'deleted': deleted, top_key: [out(r) for r in live if r['is_top']]}


@api(A, '/clientApi/news/getIdList')
def news_id_list(p, u):
    w = widget_by_jid(p.get('jid'), 'news')
    return id_list_reply(p, [n for n in S['news'].values() if n['jid'] == w['jid']], news_out, 'top_news')


@api(A, '/clientApi/news/getListData')
def news_list_data(p, u):
    return [news_out(S['news'][i]) for i in id_list(p.get('id_list')) if S['news'].get(i, {}).get('status') == 1]


@api(A, '/clientApi/objAction/GetObjActionsCount')
def news_counts(p, u):
    table = S['news'] if p.get('obj_type') == 'news' else {}
    return {str(i): {'like': table[i]['like'], 'comment': table[i]['comment']}
            for i in id_list(p.get('obj_ids')) if i in table}


def survey_state(s, uid):
    return 2 if s['end_time'] < now() else 1 if uid in s['finished_by'] else 0


def survey_out_for(uid):
    def out(s):
        d = {k: s[k] for k in ('data_type', 'create_time', 'title', 'thumb', 'gold_num', 'start_time', 'end_time',
                               'is_important', 'is_anonymity', 'is_top')}
        d.update(content_id=s['id'], data_id=s['id'], finish_num=str(len(s['finished_by'])),
                 is_finish=survey_state(s, uid))
        return d
    return out


@api(A, '/mobileApi/survey/getIdList')
def survey_id_list(p, u):
    w = widget_by_jid(p.get('jid'), 'survey')
    return id_list_reply(p, [s for s in S['surveys'].values() if s['jid'] == w['jid']],
                         survey_out_for(u['user_id']), 'top_survey')


@api(A, '/mobileApi/survey/getListData')
def survey_list_data(p, u):
    out = survey_out_for(u['user_id'])
    return [out(S['surveys'][i]) for i in id_list(p.get('id_list')) if S['surveys'].get(i, {}).get('status') == 1]


@api(A, '/mobileApi/Survey/GetCorrespondFinishedNumList')
def survey_finished(p, u):
    return {str(i): {'finish_num': str(len(s['finished_by'])), 'end_time': s['end_time'],
                     'is_finish': survey_state(s, u['user_id'])}
            for i in id_list(p.get('survey_id_data')) for s in [S['surveys'].get(i)] if s}


@api(A, '/clientApi/notice/list')
def notice_list(p, u):
    pop = [n for n in S['notices'] if n['popup']]
    if pop:
        return {'display_style': 2, 'notice': [{'id': n['id'], 'is_allow_close': n['is_allow_close'],
                                                'url': 'http://app.example/api/noticeWeb/detail/id/%d' % n['id']}
                                               for n in pop]}
    return {'display_style': 1, 'listUrl': 'http://app.example/api/noticeWeb/list'}


@api(A, '/clientApi/notice/getAdList')
def ad_list(p, u):
    return {place: [{k: a[k] for k in ('image', 'url', 'viewId', 'viewParams')}
                    for a in S['ads'] if a['place'] == place]
            for place in ('msg_center', 'discover')}


FAV_KEYS = ('fav_id', 'title', 'content', 'icon_url', 'data_type', 'data_url', 'extra_data', 'status',
            'create_time', 'update_time')


@api(A, '/appApi/Favorite/GetList')
def favorite_list(p, u):
    since = num(p.get('datetime'))
    rows = sorted((f for f in S['favs'].values() if f['user_id'] == u['user_id'] and f['_m'] >= since),
                  key=lambda f: -f['create_time'])
    return [{k: f[k] for k in FAV_KEYS} for f in rows if since or f['status'] == 1]


@api(A, '/appApi/Favorite/Synchro')
def favorite_sync(p, u):
    try:
        rows = json.loads(p.get('data') or '[]')
    except ValueError:
        raise Err(400, '数据格式错误')
    for r in rows:
        fid = str(r.get('fav_id') or '')
        old = S['favs'].get(fid)
        if not fid or (old and old['user_id'] != u['user_id']):
            continue
        f = S['favs'][fid] = dict(old or dict.fromkeys(FAV_KEYS, ''),
                                  **{k: r[k] for k in FAV_KEYS if r.get(k) is not None})
        f.update(fav_id=fid, user_id=u['user_id'], status=0 if num(r.get('status')) == 2 else 1, _m=now(),
                 data_type=num(f['data_type']), create_time=num(f['create_time']) or now(), update_time=now())


@api(A, '/api/default/getQiniuToken')
def qiniu_token(p, u):
    return {'token': make_token('clink-chat'), 'expires': 3600}


@api(A, '/api/default/getQiniuTokenSub')
def qiniu_token_sub(p, u):
    return {'token': make_token('clink-web'), 'expires': 3600}


# ---------------------------------------------------------------- Qiniu-style upload

def make_token(bucket):
    policy = b64url(json.dumps({'scope': bucket, 'deadline': now() + 3600, 'returnBody': RETURN_BODY}).encode())
    return '%s:%s:%s' % (QINIU_AK, b64url(hmac.new(QINIU_SK.encode(), policy.encode(), hashlib.sha1).digest()), policy)


def check_token(token):
    try:
        ak, sign, policy = (token or '').split(':')
        good = b64url(hmac.new(QINIU_SK.encode(), policy.encode(), hashlib.sha1).digest())
        pol = json.loads(base64.urlsafe_b64decode(policy + '=' * (-len(policy) % 4)))
    except ValueError:
        raise Err(401, 'bad token')
    if ak != QINIU_AK or not hmac.compare_digest(sign, good) or pol.get('scope', '').split(':')[0] not in BUCKETS:
        raise Err(401, 'bad token')
    if pol.get('deadline', 0) < now():
        raise Err(401, 'token out of date')
    return pol


def parse_multipart(ctype, body):
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
    fields, files = {}, {}
    for part in msg.iter_parts():
        name = part.get_param('name', header='content-disposition')
        data = part.get_payload(decode=True) or b''
        if part.get_filename() is not None:
            files[name] = (part.get_filename(), data)
        else:
            fields[name] = data.decode('utf-8', 'replace')
    return fields, files


def qiniu_upload(ctype, body):
    fields, files = parse_multipart(ctype, body) if ctype.startswith('multipart/') else ({}, {})
    pol = check_token(fields.get('token'))
    if 'file' not in files:
        raise Err(400, 'file is empty')
    fname, data = files['file']
    etag = b64url(b'\x16' + hashlib.sha1(data).digest())
    key = fields.get('key') or etag
    host = BUCKETS[pol['scope'].split(':')[0]]
    with LOCK:
        store_file(host, key, data)
    w, h, mime = image_info(data)
    v = {'key': key, 'etag': etag, 'fsize': len(data), 'fname': fname, 'bucket': pol['scope'],
         'mimeType': mime or 'application/octet-stream', 'imageInfo.width': w, 'imageInfo.height': h}
    log('upload %s/%s %d bytes %dx%d' % (host, key, len(data), w, h))
    return re.sub(r'\$\(([\w.]+)\)', lambda m: json.dumps(v.get(m.group(1))), pol.get('returnBody', RETURN_BODY))


# ---------------------------------------------------------------- web pages

def esc(s):
    return html.escape(str(s))


def page(title, body):
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,'
            'initial-scale=1"><title>%s</title><script>function uploadFinished(url,param){'
            'var i=document.createElement("img");i.src=url;document.body.appendChild(i);}</script></head>'
            '<body><h3>%s</h3>%s</body></html>' % (esc(title), esc(title), body))


def fmt_time(t):
    return time.strftime('%Y-%m-%d %H:%M', time.gmtime(t + TZ8))


def web_user(q):
    uid = S['sess'].get(q.get('sessionid', ''))
    return S['users'].get(uid)


def pg_about(q, f, m):
    co = S['co']
    return page('关于我们', '<p>%s（%s）</p><p>%s</p><p>客服电话：%s</p>' % (
        esc(co['company_cn_name']), esc(co['company_en_name']), esc(co['about']), esc(S['pub']['phone_num_info'])))


def pg_consult(q, f, m):
    if f is not None:
        u = web_user(q)
        if not (f.get('content') or '').strip():
            return page('问题咨询', '<p>请填写问题内容。</p>')
        S['feedback'].append({'user_id': u and u['user_id'], 'contact': f.get('contact', ''), 'content': f['content'],
                              'time': now()})
        log('consultation from', u and u['user_id'], f.get('contact'), f['content'])
        return page('问题咨询', '<p>提交成功，客服会尽快与您联系。</p>')
    return page('问题咨询', '<form method="post"><p><textarea name="content" rows="5" cols="30" placeholder="请描述您遇到的问题">'
                '</textarea></p><p><input name="contact" placeholder="联系方式"></p><p><button>提交</button></p></form>'
                '<p>客服电话：%s，%s</p>' % (esc(S['pub']['phone_num_info']), esc(S['pub']['service_time_info'])))


def pg_news(q, f, m):
    n = S['news'].get(int(m.group(1)))
    if not n or n['status'] != 1:
        return None
    imgs = ''.join('<p><img src="%s" style="max-width:100%%"></p>' % esc(t) for t in n['thumb'])
    return page(n['title'], '<p><small>%s · %s</small></p><p>%s</p>%s' % (
        esc(n['category']), fmt_time(n['create_time']), esc(n['content']), imgs))


def pg_survey(q, f, m):
    s = S['surveys'].get(int(m.group(1)))
    if not s or s['status'] != 1:
        return None
    u = web_user(q)
    state = survey_state(s, u['user_id']) if u else None
    note = ''
    if f is not None and state == 0:
        answers = [f.get('q%d' % i) for i in range(len(s['questions']))]
        if None in answers:
            note = '<p>请回答所有问题。</p>'
        else:
            s['answers'][u['user_id']] = answers
            s['finished_by'].add(u['user_id'])
            s['_m'] = now()
            note, state = '<p>提交成功，感谢您的参与！</p>', None
    head = '<p><small>截止：%s · 参与人数 %d · 金币 %s</small></p>%s' % (
        fmt_time(s['end_time']), len(s['finished_by']), esc(s['gold_num']), note)
    if state == 2 or s['end_time'] < now():
        return page(s['title'], head + '<p>调查已结束。</p>')
    if not u:
        return page(s['title'], head + '<p>请在应用内登录后参与调查。</p>')
    if state != 0:
        return page(s['title'], head + ('' if state is None else '<p>您已参与过本次调查。</p>'))
    qs = ''.join('<p>%d. %s</p>' % (i + 1, esc(x['q'])) + ''.join(
        '<label><input type="radio" name="q%d" value="%s"> %s</label><br>' % (i, esc(o), esc(o)) for o in x['options'])
        for i, x in enumerate(s['questions']))
    return page(s['title'], head + '<form method="post">%s<p><button>提交</button></p></form>' % qs)


def pg_gnews(q, f, m):
    n = S['gnews'].get(int(m.group(1)))
    if not n or n['status'] != 1:
        return None
    imgs = ''.join('<p><img src="%s" style="max-width:100%%"></p>' % esc(t) for t in n['images'])
    return page(n['title'], '<p><small>%s · %s</small></p><p>%s</p>%s' % (
        esc(S['users'][n['user_id']]['realname']), fmt_time(n['create_time']), esc(n['content']), imgs))


def pg_news_search(q, f, m):
    w = next((w for w in S['widgets'].values() if w['jid'] == q.get('oid')), None)
    if not w:
        return None
    cat, kw = q.get('category', ''), (q.get('q') or '').strip()
    rows = sorted((n for n in S['news'].values() if n['jid'] == w['jid'] and n['status'] == 1
                   and cat in ('', '全部', n['category']) and kw and matches(kw, n['title'], n['summary'], n['content'])),
                  key=lambda n: -n['create_time'])
    form = ('<form><input type="hidden" name="oid" value="%s"><input type="hidden" name="category" value="%s">'
            '<input name="q" value="%s" placeholder="搜索新闻"> <button>搜索</button></form>'
            % (esc(w['jid']), esc(cat), esc(kw)))
    items = ''.join('<li><a href="%sid/%d">%s</a><br><small>%s</small></li>' % (
        esc(w['company_data'].get('url', '')), n['id'], esc(n['title']), esc(n['summary'])) for n in rows)
    return page('新闻搜索', form + ('<ul>%s</ul>' % items if items else '<p>没有找到相关新闻。</p>' if kw else ''))


def pg_notice(q, f, m):
    n = next((n for n in S['notices'] if n['id'] == int(m.group(1))), None)
    return n and page(n['title'], '<p>%s</p>' % esc(n['content']))


def pg_notice_list(q, f, m):
    return page('公告', '<ul>%s</ul>' % ''.join('<li><a href="detail/id/%d">%s</a></li>' % (n['id'], esc(n['title']))
                                              for n in S['notices']))


def pg_hotline(q, f, m):
    h = S['hotlines'].get(int(m.group(1)))
    if not h:
        return None
    u = web_user(q)
    if not u or u['user_id'] not in h['admins']:
        return page(h['hotline_name'], '<p>您没有管理该热线的权限。</p>')
    note = ''
    if f is not None:
        h.update(summary=f.get('summary', h['summary']), status=1 if f.get('status') == '1' else 0, _m=now())
        note = '<p>已保存。</p>'
    admins = '、'.join(S['users'][a]['realname'] for a in h['admins'])
    return page(h['hotline_name'] + ' 管理', note + '<p>管理员：%s</p><form method="post"><p>简介：'
                '<input name="summary" value="%s">'
                '</p><p><label><input type="checkbox" name="status" value="1"%s> 在通讯录中显示</label></p>'
                '<p><button>保存</button></p></form>'
                % (esc(admins), esc(h['summary']), ' checked' if h['status'] else ''))


def pg_home(q, f, m):
    co = S['co']
    return page(co['company_cn_name'],
                '<p><img src="%s" width="64"></p><p>%s</p>' % (esc(co['company_logo']), esc(co['about'])))


def pg_download(q, f, m):
    v = S['version'] or {}
    return page('客户端下载', '<p>最新版本：%s</p><pre>%s</pre>'
                % (esc(v.get('version_name', '')), esc(v.get('release_note', ''))))


PAGES = [
    ('portal.example', r'/api/setWeb/About', pg_about),
    (P, r'/api/survey', pg_consult),
    (P, r'/api/newsWeb/detail/id/(\d+)', pg_news),
    (P, r'/api/surveyWeb/detail/id/(\d+)', pg_survey),
    (A, r'/api/groupNewsWeb/detail/id/(\d+)', pg_gnews),
    (A, r'/appApi/newsWeb/search', pg_news_search),
    (P, r'/api/noticeWeb/detail/id/(\d+)', pg_notice),
    (P, r'/api/noticeWeb/list', pg_notice_list),
    (P, r'/api/hotlineWeb/manage/id/(\d+)', pg_hotline),
    (P, r'/api/webView/home', pg_home),
    ('download.example', r'/android(/.*)?', pg_download),
]


# ---------------------------------------------------------------- HTTP

def form(ctype, body):
    if ctype.startswith('multipart/'):
        return parse_multipart(ctype, body)[0]
    return {k: v[-1] for k, v in urllib.parse.parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True).items()}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def parse_request(self):
        # Raw UTF-8 in the request line (an unencoded category) becomes %XX escapes.
        self.raw_requestline = re.sub(rb'[\x80-\xff]', lambda m: b'%%%02X' % m.group()[0], self.raw_requestline)
        return super().parse_request()

    def log_message(self, fmt, *args):
        log(getattr(self, 'headers', None) and self.headers.get('Host', '-'), fmt % args)

    def reply(self, code, body, ctype, headers=()):
        body = body.encode('utf-8') if isinstance(body, str) else body
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def do_GET(self):
        self.handle_any(b'')

    do_HEAD = do_GET

    def do_POST(self):
        self.handle_any(self.rfile.read(int(self.headers.get('Content-Length') or 0)))

    def handle_any(self, body):
        host = (self.headers.get('Host') or '').split(':')[0].lower()
        url = urllib.parse.urlsplit(self.path)
        path, ctype = url.path, self.headers.get('Content-Type') or ''
        q = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        try:
            if path.startswith('/_stub/'):
                return self.stub(path, q)
            if host in UPLOAD_HOSTS and self.command == 'POST':
                return self.upload(ctype, body)
            if (host, path) in API:
                return self.api(API[(host, path)], dict(q, **form(ctype, body)))
            for h, pattern, fn in PAGES:
                m = re.fullmatch(pattern, path)
                if h == host and m:
                    with LOCK:
                        out = fn(q, form(ctype, body) if self.command == 'POST' else None, m)
                    if out:
                        return self.reply(200, out, 'text/html; charset=utf-8')
            with LOCK:
                f = S['files'].get((host, path))
            if f:
                return self.reply(200, f[0], f[1], [('Cache-Control', 'max-age=3600')])
            if host in (A, C, P):
                return self.envelope(404, '接口不存在', None)
            self.reply(404, page('页面不存在', '<p>%s%s</p>' % (esc(host), esc(path))), 'text/html; charset=utf-8')
        except Exception as e:
            log('error', host, path, repr(e))
            self.reply(500, page('服务器错误', esc(e)), 'text/html; charset=utf-8')

    def envelope(self, status, message, data):
        out = {'status': status, 'message': message, 'data': data, 'server_time': now()}
        self.reply(200, json.dumps(out, ensure_ascii=False), 'application/json; charset=utf-8')

    def api(self, route, p):
        fn, auth = route
        try:
            with LOCK:
                u = S['users'].get(S['sess'].get(p.get('session_id') or p.get('sessionid') or ''))
                if auth and not u:
                    raise Err(401, '登录已失效，请重新登录')
                r = fn(p, u)
            data, message = r if isinstance(r, tuple) else (r, '操作成功')
            self.envelope(200, message, data)
        except Err as e:
            self.envelope(e.status, e.message, None)

    def upload(self, ctype, body):
        headers = [('X-Reqid', secrets.token_hex(8)), ('X-Log', 'stub')]
        try:
            self.reply(200, qiniu_upload(ctype, body), 'application/json', headers)
        except Err as e:
            self.reply(e.status, json.dumps({'error': e.message}), 'application/json', headers)

    def stub(self, path, q):
        with LOCK:
            if path == '/_stub/users':
                out = [{'user_id': u['user_id'], 'password': u['password']} for u in S['users'].values()]
            elif path == '/_stub/group_members':
                g = S['groups'].get(num(q.get('gid')))
                out = [uid for uid, m in g['members'].items() if m['status'] == 1] if g and g['status'] == 1 else []
            elif path == '/_stub/code':  # the verification code last sent to a phone (what the SMS would carry)
                out = next((c['code'] for c in S['codes'].values() if c.get('phone') == q.get('phone')), '')
            elif path == '/_stub/group_disable':  # sets the company's group switch (getCompanyGroupStatus)
                S['co']['group_disable'] = out = num(q.get('value'))
            elif path == '/_stub/push_tokens':  # the push tokens a user's devices reported (setXingeToken)
                out = list(S['users'][num(q.get('uid'))]['_xg'].values())
            else:
                return self.reply(404, '{}', 'application/json')
        self.reply(200, json.dumps(out), 'application/json')


def main():
    args = sys.argv[1:]
    port = int(args[args.index('--port') + 1]) if '--port' in args else 80
    load_seed(os.path.join(HERE, 'seed.json'))
    server = ThreadingHTTPServer((ADDR, port), Handler)
    server.daemon_threads = True
    if '--pidfile' in args:
        with open(args[args.index('--pidfile') + 1], 'w') as fh:
            fh.write('%d\n' % os.getpid())
    log('api stand-in listening on %s:%d' % (ADDR, port))
    server.serve_forever()


if __name__ == '__main__':
    main()
