/* Stand-in for the BlueStacks game SDK (com.shunwang.bluestack), a sign-in and billing service that is not rebuilt here. */
package com.shunwang.bluestack.open;

/** An order for the billing: a getter for each field set, since the order's signature is made from the getters. */
public class PayData {

    private String cp_api_identifier;
    private String callback_url;
    private String cp_client_ip;
    private String cp_order_no;
    private String extra;
    private String frost_type;
    private String game_name;
    private String goods_name;
    private String goods_nums;
    private String goods_price;
    private String order_money;
    private String partner;
    private String role_name;
    private String cp_timestamp;
    private String cp_signature;

    public String getCp_api_identifier() {
        return cp_api_identifier;
    }

    public void setCp_api_identifier(String cp_api_identifier) {
        this.cp_api_identifier = cp_api_identifier;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public String getCp_client_ip() {
        return cp_client_ip;
    }

    public void setCp_client_ip(String cp_client_ip) {
        this.cp_client_ip = cp_client_ip;
    }

    public String getCp_order_no() {
        return cp_order_no;
    }

    public void setCp_order_no(String cp_order_no) {
        this.cp_order_no = cp_order_no;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFrost_type() {
        return frost_type;
    }

    public void setFrost_type(String frost_type) {
        this.frost_type = frost_type;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(String goods_nums) {
        this.goods_nums = goods_nums;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getCp_timestamp() {
        return cp_timestamp;
    }

    public void setCp_timestamp(String cp_timestamp) {
        this.cp_timestamp = cp_timestamp;
    }

    public String getCp_signature() {
        return cp_signature;
    }

    public void setCp_signature(String cp_signature) {
        this.cp_signature = cp_signature;
    }

    @Override
    public String toString() {
        return "PayData{cp_api_identifier=" + cp_api_identifier + ", callback_url=" + callback_url
                + ", cp_client_ip=" + cp_client_ip + ", cp_order_no=" + cp_order_no + ", extra=" + extra
                + ", frost_type=" + frost_type + ", game_name=" + game_name + ", goods_name=" + goods_name
                + ", goods_nums=" + goods_nums + ", goods_price=" + goods_price + ", order_money=" + order_money
                + ", partner=" + partner + ", role_name=" + role_name + ", cp_timestamp=" + cp_timestamp
                + ", cp_signature=" + cp_signature + "}";
    }
}
