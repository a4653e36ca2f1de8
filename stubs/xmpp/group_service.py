#!/usr/bin/env python3
"""Stand-in for the app's group message service and for the backend's side of the XMPP server.

One process (Python 3 standard library only), started by stubs/xmpp/start after prosody:
- registers the XMPP accounts in prosody: every user of the API stand-in (GET /_stub/users,
  node = user id, password = md5(digest + xmpp_secret_key)) and the system user clink3_sns;
- the group service: an external component (XEP-0114) for group.im.chat.example. A member's
  type=groupchat message to g_<gid>@group.im.chat.example gets "speaker":"<uid>" added to its
  JSON body and goes as type=groupchat from the group's JID to the other members' bare JIDs
  (membership from GET /_stub/group_members?gid=N); the sender gets a delivery receipt for it;
- the control port 127.0.0.1:5290 for the API stand-in:
    POST /send     {"from", "to", "type", "subject", "body": {...}, "msgtype"} sends a message from a
                   group JID (through the component) or from a local user (through a client login);
    POST /register {"user", "password"} creates or updates an account.
"""

import base64
import hashlib
import http.client
import http.server
import json
import os
import secrets
import socket
import subprocess
import sys
import threading
import time
import uuid
import xml.etree.ElementTree as ET
from collections import deque
from xml.sax.saxutils import escape, quoteattr

HERE = os.path.dirname(os.path.abspath(__file__))
CONFIG = os.path.join(HERE, "prosody.cfg.lua")
DOMAIN = "im.chat.example"
GROUP_DOMAIN = "group.im.chat.example"
XMPP_HOST = os.environ.get("STUB_ADDR", "127.0.0.1")
C2S_PORT = 5222
COMPONENT_PORT = 5347
COMPONENT_SECRET = "group-service-local"  # component_secret in prosody.cfg.lua
API_ADDR = (XMPP_HOST, 80)
API_HOST = "api.example"
XMPP_SECRET_KEY = "kofsoft-im"  # R.string.xmpp_secret_key
SYSTEM_USER = "clink3_sns"
CONTROL_PORT = 5290

NS_STREAM = "http://etherx.jabber.org/streams"
NS_CLIENT = "jabber:client"
NS_COMPONENT = "jabber:component:accept"
NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl"
NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind"
NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session"
NS_STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas"
NS_PROPERTIES = "http://www.jivesoftware.com/xmlns/xmpp/properties"
XML_LANG = "{http://www.w3.org/XML/1998/namespace}lang"

# account name -> XMPP password, for the users the control port may send as
passwords = {}


def log(*args):
    print(time.strftime("%H:%M:%S"), *args, file=sys.stderr, flush=True)


def split_tag(tag):
    if tag.startswith("{"):
        ns, name = tag[1:].split("}", 1)
        return ns, name
    return "", tag


def serialize(el, default_ns):
    """Writes an element parsed by ElementTree back as XML inside a stream whose default namespace is default_ns."""
    ns, name = split_tag(el.tag)
    out = ["<", name]
    child_ns = default_ns
    if ns != default_ns:
        out.append(" xmlns=" + quoteattr(ns))
        child_ns = ns
    for key, value in el.attrib.items():
        if key == XML_LANG:
            key = "xml:lang"
        elif key.startswith("{"):
            continue
        out.append(" %s=%s" % (key, quoteattr(value)))
    if len(el) == 0 and not el.text:
        out.append("/>")
        return "".join(out)
    out.append(">")
    out.append(escape(el.text or ""))
    for child in el:
        out.append(serialize(child, child_ns))
        out.append(escape(child.tail or ""))
    out.append("</%s>" % name)
    return "".join(out)


def attrs(**values):
    return "".join(" %s=%s" % (key, quoteattr(str(value))) for key, value in values.items() if value is not None)


def properties_xml(msgtype):
    return ("<properties xmlns='%s'>"
            "<property><name>sendtime</name><value type='long'>%d</value></property>"
            "<property><name>msgtype</name><value type='string'>%s</value></property>"
            "</properties>") % (NS_PROPERTIES, int(time.time() * 1000), escape(str(msgtype)))


def message_xml(to, msg_type, subject, body, msgtype, sender=None):
    return "<message%s><subject>%s</subject><body>%s</body>%s</message>" % (
        attrs(**{"from": sender, "to": to, "type": msg_type, "id": uuid.uuid4().hex}),
        escape(subject or ""), escape(json.dumps(body or {}, ensure_ascii=False, separators=(",", ":"))),
        properties_xml(msgtype))


def bare_jid(jid):
    return jid.split("/", 1)[0]


def split_jid(jid):
    bare = bare_jid(jid)
    if "@" in bare:
        node, host = bare.split("@", 1)
        return node, host
    return None, bare


class XmlStream:
    """One XML stream over a socket: yields ("open", root), ("stanza", element) and ("close", None)."""

    def __init__(self, sock):
        self.sock = sock
        self.lock = threading.Lock()
        self.reset()

    def reset(self):
        self.parser = ET.XMLPullParser(events=("start", "end"))
        self.depth = 0
        self.root = None
        self.events = deque()

    def send(self, data):
        with self.lock:
            self.sock.sendall(data.encode("utf-8"))

    def next(self):
        while not self.events:
            data = self.sock.recv(65536)
            if not data:
                raise EOFError("stream closed by the server")
            self.parser.feed(data)
            for event, el in self.parser.read_events():
                if event == "start":
                    self.depth += 1
                    if self.depth == 1:
                        self.root = el
                        self.events.append(("open", el))
                else:
                    self.depth -= 1
                    if self.depth == 1:
                        self.events.append(("stanza", el))
                        self.root.remove(el)
                    elif self.depth == 0:
                        self.events.append(("close", None))
        return self.events.popleft()

    def next_stanza(self):
        kind, el = self.next()
        if kind == "close":
            raise EOFError("stream closed by the server")
        if kind == "stanza" and el.tag == "{%s}error" % NS_STREAM:
            raise EOFError("stream error: " + serialize(el, NS_STREAM))
        return el if kind == "stanza" else self.next_stanza()

    def wait_for(self, tag, **attrib):
        while True:
            el = self.next_stanza()
            if el.tag == tag and all(el.get(key) == value for key, value in attrib.items()):
                return el


# ---------------------------------------------------------------- API stand-in

def api_get(path):
    conn = http.client.HTTPConnection(*API_ADDR, timeout=10)
    try:
        conn.request("GET", path, headers={"Host": API_HOST})
        response = conn.getresponse()
        payload = response.read()
        if response.status != 200:
            raise IOError("GET %s: HTTP %d" % (path, response.status))
    finally:
        conn.close()
    data = json.loads(payload.decode("utf-8"))
    if isinstance(data, dict) and "data" in data:
        data = data["data"]
    return data


def group_members(gid):
    return [str(member) for member in api_get("/_stub/group_members?gid=%s" % gid)]


# ---------------------------------------------------------------- accounts

def register(user, password):
    result = subprocess.run(["prosodyctl", "--config", CONFIG, "register", user, DOMAIN, password],
            stdout=subprocess.PIPE, stderr=subprocess.STDOUT, universal_newlines=True)
    if result.returncode != 0:
        raise IOError("prosodyctl register %s: %s" % (user, result.stdout.strip()))
    passwords[user] = password


def register_all(wait_seconds):
    deadline = time.time() + wait_seconds
    while True:
        try:
            users = api_get("/_stub/users")
            break
        except (OSError, ValueError) as e:
            if time.time() > deadline:
                raise IOError("the API stand-in does not answer GET /_stub/users: %s" % e)
            time.sleep(0.5)
    for user in users:
        digest = user["password"]
        register(str(user["user_id"]), hashlib.md5((digest + XMPP_SECRET_KEY).encode("utf-8")).hexdigest())
    register(SYSTEM_USER, secrets.token_hex(16))
    log("registered %d accounts" % (len(users) + 1))


# ---------------------------------------------------------------- client login (c2s)

def send_as_user(user, password, stanza):
    """Logs in as user (SASL PLAIN, bind, session), sends the stanza and leaves once the server has taken it."""
    sock = socket.create_connection((XMPP_HOST, C2S_PORT), timeout=10)
    try:
        stream = XmlStream(sock)
        header = ("<?xml version='1.0'?><stream:stream to='%s' xmlns='%s' "
                "xmlns:stream='%s' version='1.0'>") % (DOMAIN, NS_CLIENT, NS_STREAM)
        stream.send(header)
        stream.wait_for("{%s}features" % NS_STREAM)
        token = base64.b64encode(("\0%s\0%s" % (user, password)).encode("utf-8")).decode("ascii")
        stream.send("<auth xmlns='%s' mechanism='PLAIN'>%s</auth>" % (NS_SASL, token))
        answer = stream.next_stanza()
        if answer.tag != "{%s}success" % NS_SASL:
            raise IOError("login as %s refused: %s" % (user, serialize(answer, NS_SASL)))
        stream.reset()
        stream.send(header)
        stream.wait_for("{%s}features" % NS_STREAM)
        stream.send("<iq type='set' id='bind'><bind xmlns='%s'><resource>control-%s</resource></bind></iq>"
                % (NS_BIND, secrets.token_hex(4)))
        answer = stream.wait_for("{%s}iq" % NS_CLIENT, id="bind")
        if answer.get("type") != "result":
            raise IOError("bind refused: " + serialize(answer, NS_CLIENT))
        stream.send("<iq type='set' id='session'><session xmlns='%s'/></iq>" % NS_SESSION)
        stream.wait_for("{%s}iq" % NS_CLIENT, id="session")
        stream.send(stanza)
        # The server handles a session's stanzas in order: once the ping is answered, the message is routed.
        stream.send("<iq type='get' id='done'><ping xmlns='urn:xmpp:ping'/></iq>")
        stream.wait_for("{%s}iq" % NS_CLIENT, id="done")
        stream.send("</stream:stream>")
    finally:
        sock.close()


# ---------------------------------------------------------------- the group service (component)

class GroupComponent:

    def __init__(self):
        self.stream = None
        self.ready = threading.Event()

    def send(self, data):
        stream = self.stream
        if stream is None or not self.ready.is_set():
            raise IOError("the group service is not connected to the XMPP server")
        stream.send(data)

    def run(self):
        while True:
            try:
                self.connect_and_serve()
            except (OSError, EOFError, ET.ParseError) as e:
                log("component connection ended:", e)
            self.ready.clear()
            self.stream = None
            time.sleep(1)

    def connect_and_serve(self):
        sock = socket.create_connection((XMPP_HOST, COMPONENT_PORT), timeout=10)
        try:
            stream = XmlStream(sock)
            stream.send("<stream:stream xmlns='%s' xmlns:stream='%s' to='%s'>" % (NS_COMPONENT, NS_STREAM, GROUP_DOMAIN))
            kind, root = stream.next()
            if kind != "open":
                raise EOFError("no stream header")
            digest = hashlib.sha1((root.get("id", "") + COMPONENT_SECRET).encode("utf-8")).hexdigest()
            stream.send("<handshake>%s</handshake>" % digest)
            stream.wait_for("{%s}handshake" % NS_COMPONENT)
            sock.settimeout(None)
            self.stream = stream
            self.ready.set()
            log("component %s connected" % GROUP_DOMAIN)
            while True:
                el = stream.next_stanza()
                try:
                    self.handle(el)
                except Exception as e:  # one bad stanza must not end the service
                    log("error handling", serialize(el, NS_COMPONENT), ":", repr(e))
        finally:
            sock.close()

    def error_reply(self, el, condition, error_type="cancel"):
        _, name = split_tag(el.tag)
        self.send("<%s%s><error type='%s'><%s xmlns='%s'/></error></%s>" % (
            name, attrs(**{"type": "error", "from": el.get("to"), "to": el.get("from"), "id": el.get("id")}),
            error_type, condition, NS_STANZAS, name))

    def handle(self, el):
        _, name = split_tag(el.tag)
        stanza_type = el.get("type")
        if name == "iq" and stanza_type in ("get", "set"):
            self.error_reply(el, "service-unavailable")
        if name != "message" or stanza_type == "error":
            return
        if stanza_type != "groupchat":
            if el.find("{%s}body" % NS_COMPONENT) is not None:
                self.error_reply(el, "not-acceptable", "modify")
            return
        group, host = split_jid(el.get("to", ""))
        uid, sender_host = split_jid(el.get("from", ""))
        if host != GROUP_DOMAIN or not group or not group.startswith("g_") or not group[2:].isdigit():
            self.error_reply(el, "item-not-found")
            return
        members = group_members(group[2:])
        if sender_host != DOMAIN or uid not in members:
            self.error_reply(el, "forbidden", "auth")
            return
        body_el = el.find("{%s}body" % NS_COMPONENT)
        body = json.loads(body_el.text) if body_el is not None and body_el.text else {}
        if not isinstance(body, dict):
            self.error_reply(el, "bad-request", "modify")
            return
        body["speaker"] = uid
        children = []
        for child in el:
            if child is body_el:
                continue
            children.append(serialize(child, NS_COMPONENT))
        children.append("<body>%s</body>" % escape(json.dumps(body, ensure_ascii=False, separators=(",", ":"))))
        group_jid = "%s@%s" % (group, GROUP_DOMAIN)
        for member in members:
            if member == uid:
                continue
            self.send("<message%s>%s</message>" % (
                attrs(**{"from": group_jid, "to": "%s@%s" % (member, DOMAIN), "type": "groupchat", "id": el.get("id")}),
                "".join(children)))
        if el.get("id"):
            self.send("<message%s><received xmlns='urn:xmpp:receipts' id=%s/></message>" % (
                attrs(**{"from": group_jid, "to": el.get("from")}), quoteattr(el.get("id"))))


component = GroupComponent()


# ---------------------------------------------------------------- control port

def send_message(request):
    sender = str(request["from"])
    to = str(request["to"])
    if "@" not in to:
        to = "%s@%s" % (to, DOMAIN)
    msg_type = request.get("type") or "chat"
    subject = request.get("subject", "")
    body = request.get("body") or {}
    msgtype = request.get("msgtype", "0")
    node, host = split_jid(sender)
    if node is None:
        node, host = sender, (GROUP_DOMAIN if sender.startswith("g_") else DOMAIN)
    if host == GROUP_DOMAIN:
        component.send(message_xml(to, msg_type, subject, body, msgtype, "%s@%s" % (node, GROUP_DOMAIN)))
        return
    if host != DOMAIN or node not in passwords:
        raise KeyError("unknown sender " + sender)
    send_as_user(node, passwords[node], message_xml(to, msg_type, subject, body, msgtype))


class ControlHandler(http.server.BaseHTTPRequestHandler):

    def do_POST(self):
        try:
            length = int(self.headers.get("Content-Length") or 0)
            request = json.loads(self.rfile.read(length).decode("utf-8") or "{}")
            if self.path == "/send":
                send_message(request)
            elif self.path == "/register":
                register(str(request["user"]), str(request["password"]))
            else:
                self.answer(404, {"error": "no such path"})
                return
            self.answer(200, {"ok": True})
        except (KeyError, ValueError, TypeError) as e:
            self.answer(400, {"error": repr(e)})
        except (OSError, EOFError, ET.ParseError) as e:
            self.answer(502, {"error": repr(e)})

    def answer(self, status, payload):
        data = json.dumps(payload).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        log("control:", fmt % args)


def main():
    register_all(float(os.environ.get("API_WAIT_SECONDS", "60")))
    threading.Thread(target=component.run, daemon=True).start()
    if not component.ready.wait(15):
        log("warning: the group component has not connected yet")
    server = http.server.ThreadingHTTPServer((XMPP_HOST, CONTROL_PORT), ControlHandler)
    log("control port %d ready" % CONTROL_PORT)
    server.serve_forever()


if __name__ == "__main__":
    main()
