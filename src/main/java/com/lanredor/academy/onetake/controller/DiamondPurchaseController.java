/*
 * Fetches the diamond purchase product list and turns it into display rows, and runs the two
 * Alipay steps: first requesting an order string, then checking the order's status. Each public
 * method sends its request through DiamondPurchaseRequestManager and reports back through a
 * nullable IControllerCallback. Server errors go to error and network failures go to failure. A
 * success response that cannot be read is also reported as failure, with an empty VolleyError. The
 * out_trade_no from the order-info call is the value the status call expects as input.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.diamondpurchase.DiamondPurchaseProductBean;
import com.lanredor.academy.onetake.bean.diamondpurchase.DiamondPurchaseProductResultBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.http.request.DiamondPurchaseRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ Description: 现金和阿其他支付相关的Controller
 */

public class DiamondPurchaseController {
    /**
     * Log tag used only by the debug output of the two Alipay success handlers.
     */
    private static final String TAG = DiamondPurchaseController.class.getSimpleName();

    /**
     * 获取现金购买界面的数据
     */
    public static void getDiamondPurchaseListData(IControllerCallback<List<DiamondPurchaseEntity>> controllerCallback) {
        // Builds a list with one leading entity of type 502, followed by one type-504 entity per
        // product in server order, so the list always has one more row than the products.
        DiamondPurchaseRequestManager.getDiamondPurchaseProductIndex(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The raw text is parsed into the result bean here and is also passed unchanged to
                // success as its second argument.
                String response = data.toString();
                DiamondPurchaseProductResultBean parse = DiamondPurchaseProductResultBean.objectFromData(response);
                if (parse != null) {
                    List<DiamondPurchaseProductBean> result = parse.getResult();
                    // A null result, a null list or an empty list all fall through to the failure
                    // call below instead of delivering a list holding only the leading row.
                    if (result != null && result.size() > 0) {
                        int listSize = result.size();
                        List<DiamondPurchaseEntity> list = new ArrayList<>();
                        DiamondPurchaseEntity headerEntity = new DiamondPurchaseEntity(502);
                        list.add(headerEntity);
                        // Holds the first product's price per diamond, which every later product's
                        // price per diamond is compared against.
                        float denominator = 0.0f;
                        for (int i = 0; i < listSize; i++) {
                            DiamondPurchaseProductBean productBean = result.get(i);
                            if (i == 0) {
                                // Integer.parseInt and Float.parseFloat throw
                                // NumberFormatException on a non-numeric goods_num or
                                // total_amount, and that exception escapes onSuccess without any
                                // callback being invoked.
                                int countFirst = Integer.parseInt(productBean.getGoods_num());
                                float moneyCountFirst = Float.parseFloat(productBean.getTotal_amount());
                                // The int count is promoted to float, so a zero goods_num yields
                                // Infinity or NaN rather than an ArithmeticException.
                                denominator = moneyCountFirst / countFirst;
                            }
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            DiamondPurchaseEntity purchaseEntity = new DiamondPurchaseEntity(504);
                            purchaseEntity.setProductBean(productBean);
                            int count = Integer.parseInt(productBean.getGoods_num());
                            float moneyCount = Float.parseFloat(productBean.getTotal_amount());
                            // The first product never gets an off value. For example, if the first
                            // product is 60 for 6.00 (0.1 each) and this one is 300 for 25.00
                            // (about 0.0833 each), off = 83.33, which rounds to 83 and is stored
                            // as 100 - 83 = 17.
                            if (i != 0) {
                                float numerator = moneyCount / count;
                                float off = numerator / denominator * 100.0f;
                                int ceil = Math.round(off);
                                purchaseEntity.setOff(100 - ceil);
                            }

                            purchaseEntity.setDiamondCount(StringUtil.dealMoneyDisplay(count));
                            // The "0.00" pattern always gives two decimals, so 6 becomes "6.00"
                            // and 25.5 becomes "25.50".
                            purchaseEntity.setMoney(String.valueOf(decimalFormat.format(moneyCount)));
                            list.add(purchaseEntity);
                        }
                        if (controllerCallback != null) {
                            controllerCallback.success(list, response, 0, true);
                        }
                        // Returning here keeps a successful parse from also reaching the failure
                        // call below.
                        return;
                    }
                }

                // Reached when the bean could not be parsed or holds no products.
                if (controllerCallback != null) {
                    controllerCallback.failure(new VolleyError());
                }


            }

            @Override
            public void error(ErrorBean errorBean) {
                // The base handler runs first, then the caller is told through error.
                super.error(errorBean);
                if (controllerCallback != null) {
                    controllerCallback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (controllerCallback != null) {
                    controllerCallback.failure(error);
                }
            }
        });
    }


    /**
     * 支付宝支付时候向服务器请求订单号
     */
    public static void getAlipayOrderInfo(int productID, IControllerCallback<String> controllerCallback) {
        // The JSON body built by getAlipayOrderParams identifies the user and the product.
        DiamondPurchaseRequestManager.postGetAlipayOrderInfo(getAlipayOrderParams(productID), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.d(TAG, String.format("getAlipayOrderInfo %s ", data));
                try {
                    // JSONObject.getString throws JSONException when either key is missing, and
                    // the catch turns that into a failure with an empty VolleyError.
                    String orderStr = data.getString("order_str");
                    String outTradeNo = data.getString("out_trade_no");
                    if (controllerCallback != null) {
                        // out_trade_no is passed as the second argument so the caller can later
                        // hand it to getAlipayOrderStatus.
                        controllerCallback.success(orderStr, outTradeNo, 0, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (controllerCallback != null) {
                        controllerCallback.failure(new VolleyError());
                    }

                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (controllerCallback != null) {
                    controllerCallback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (controllerCallback != null) {
                    controllerCallback.failure(error);
                }
            }
        });
    }

    /**
     * 获取支付宝支付的参数
     *
     * @param productId 商品id
     * @return json
     */
    private static String getAlipayOrderParams(int productId) {
        // Produces a JSON object with screen_name and access_token from GlobalHelper, plus the
        // numeric id, for example {"id":5,...} for product 5.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("screen_name", GlobalHelper.getUserScreenName());
        params.put("access_token", GlobalHelper.getUserAccessToken());
        params.put("id", productId);
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();
    }

    /**
     * 通过out_trade_no来获取订单的状态
     *
     * @param out_trade_no 订单编号  针对于支付宝
     */
    public static void getAlipayOrderStatus(String out_trade_no, IControllerCallback<String> controllerCallback) {
        // The order number is appended as a query fragment of the form "&out_trade_no=<value>",
        // not sent as a JSON body.
        DiamondPurchaseRequestManager.postGetAlipayOrderStatus("&out_trade_no=" + out_trade_no, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.d(TAG, String.format("getAlipayOrderStatus %s ", data));
                try {
                    String status = data.getString("status");
                    // getInt throws JSONException when balance is absent or not numeric, so the
                    // whole response is then reported as failure even if status was present.
                    int balance = data.getInt("balance");
                    if (controllerCallback != null) {
                        // This success overload carries the balance as a fifth argument, with the
                        // raw response text in second place.
                        controllerCallback.success(status, data.toString(), 0, true, balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (controllerCallback != null) {
                        controllerCallback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (controllerCallback != null) {
                    controllerCallback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (controllerCallback != null) {
                    controllerCallback.error(errorBean);
                }
            }
        });
    }
}
