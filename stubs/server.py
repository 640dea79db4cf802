#!/usr/bin/env python3
"""Stand-in for the shop's server, which can't be had here: answers the app's form posts, routed by the value under
the key "", from shop.json beside it and a cart kept in memory. There is no login, so it issues no skey and refuses
every request that brings one. Run: python3 stubs/server.py [port]"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "shop.json"), encoding="utf-8") as f:
    SHOP = json.load(f)
cart = {}


def app_config(val):
    return 200, {"data": SHOP["config"]}


def goods_options(val):
    goods_id = val.get("goods_id") or next(iter(SHOP["goods"]))
    goods = SHOP["goods"][goods_id]
    second = {tab["options_id"]: [] for tab in goods.get("tabs", [])}
    for option in goods["options"]:
        second.setdefault(option.get("tab", "-1"), []).append(dict(
            option, number=cart.get((goods_id, option["price_id"]), "0"), show_number=option["stock"],
            is_out_of_stock="" if float(option["stock"]) > 0 else "1"))
    first = [dict(tab, options_num="%g" % sum(float(o["number"]) for o in second[tab["options_id"]]))
             for tab in goods.get("tabs", [])]
    return 200, {"data": {"goods_order": dict(goods["goods_order"], goods_id=goods_id),
                          "first_option": first, "second_option": second}}


def goods_promotion(val):
    promotion = SHOP["goods"][val["goods_id"]].get("promotion")
    return 200, {"data": {val["goods_id"]: promotion} if promotion else {}}


def update_cart(val):
    for line in val["list"]:
        goods = SHOP["goods"][line["goods_id"]]
        order = goods["goods_order"]
        rate = {"middle_units": "base2middle_unit_rate", "container_units": "conversion_number"}.get(line["units"])
        option = next(o for o in goods["options"] if o["price_id"] == line["price_id"])
        if float(line["number"]) * (float(order[rate]) if rate else 1) > float(option["stock"]):
            return 400, {"message": "%s %s: 库存不足" % (order["goods_name"], option["options_name"])}
    for line in val["list"]:
        cart.pop((line["goods_id"], line["price_id"]), None)
        if float(line["number"]) > 0:
            cart[(line["goods_id"], line["price_id"])] = line["number"]
    return 200, {"data": {}}


ACTIONS = {"appConfig": app_config, "goodsOptions": goods_options, "goodsPromotion": goods_promotion,
           "cart": update_cart}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, format, *args):
        pass

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers["Content-Length"])).decode(), keep_blank_values=True)
        val = json.loads(form["val"][0])
        if val.get("skey"):
            status, answer = 403, {"message": "无权访问"}
        else:
            status, answer = ACTIONS[form[""][0]](val)
        body = json.dumps(answer, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 18765), Handler).serve_forever()
