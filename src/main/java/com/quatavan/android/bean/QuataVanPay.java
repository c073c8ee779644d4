/*
 * Carries one payment order from the game to the channel as twelve String fields with plain
 * getters and setters and no checks, so each field is null until its setter runs. LongMaoChannel
 * reads it when the game calls onPayment and hands the same object back to the listener's
 * onPaymentSuccess or onPaymentFailure.
 */
package com.quatavan.android.bean;

/**
 * The game's payment order, as handed to the channel.
 */
public class QuataVanPay {

    /**
     * Count, price and exchange rate are text too, and nothing here parses them. A price such as
     * "six" is stored, and the channel's onPayment then throws NumberFormatException before it
     * sends anything, while "6.00" goes through.
     */
    private String orderNum, productId, productName, productDesc, productCount, productPrice,
            currencyName, exchangeRate, roleId, roleName, serverId, serverName;

    /**
     * The order number is what LongMaoChannel passes on as the sent pay's ext info, so "order-1"
     * set here comes back from getExtInfo.
     */
    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
