/*
 * Links the server's product and purchase data with the billing library and the stored user
 * profile. loadProducts fetches the server's product list and looks up SkuDetails for each
 * identifier through the BillingProcessor. It caches the results in the fields below, which start
 * out null. purchase reports a completed store purchase to the server and copies the granted VIP
 * or dils state into the profile. Both methods save the profile through UserModel whenever the
 * server reply is non-null.
 */
package co.melvono.datinglibrary.data.model;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util2.CurrencyUtils;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.response.ProductsResponse;
import co.melvono.datinglibrary.cloud.response.PurchaseResponse;
import co.melvono.datinglibrary.data.greendao.Profile;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.BillingProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class IAPModel {

    @Inject
    UserModel userModel;
    @Inject
    public AuthenticatedApiService apiService;

    /**
     * Combined SkuDetails for every product found, VIP entries first, each group in server order.
     */
    private ArrayList<SkuDetails> availableProducts;
    /**
     * Per-category SkuDetails lists in reverse server order, because each found item is inserted
     * at the front.
     */
    private ArrayList<SkuDetails> vipProducts;
    private ArrayList<SkuDetails> dilProducts;
    private List<ProductsResponse.SuccessResponse.Vip> vips;
    private List<ProductsResponse.SuccessResponse.Dils> dils;
    /**
     * Taken as is from the reply's paid_actions entry.
     */
    private HashMap<String, Integer> paidActions;

    public IAPModel() {
        // Injection is skipped when the component is not available yet
        try {
            ComponentHolder.getComponent().inject(this);
        } catch (NullPointerException ignored) { }
    }

    /**
     * Emits false for a null reply. Otherwise it saves the profile and emits true, even when the
     * reply grants neither VIP nor dils.
     */
    public Observable<Boolean> purchase(String sku, String purchaseToken, String purchaseData) {
        return apiService.purchase(sku, purchaseToken, purchaseData, userModel.getProfile().getIdentifier())
                .map(new Func1<PurchaseResponse, Boolean>() {
                    @Override
                    public Boolean call(PurchaseResponse purchaseResponse) {
                        if (purchaseResponse != null) {
                            Profile profile = userModel.getProfile();
                            // A VIP reply replaces the subscriptions and sets the daily notes to
                            // 3. Dils counters are copied only for a non-VIP reply with bought or
                            // bonus dils above zero.
                            if (purchaseResponse.success.isVip()) {
                                profile.setSubscriptions(purchaseResponse.success.getSubscriptions());
                                profile.setNotesDaily(3);
                            } else if (purchaseResponse.success.getDilsBought() > 0 || purchaseResponse.success.getDilsBonus() > 0) {
                                profile.setDilsDaily(purchaseResponse.success.getDilsDaily());
                                profile.setDilsBonus(purchaseResponse.success.getDilsBonus());
                                profile.setDilsBought(purchaseResponse.success.getDilsBought());
                            }
                            userModel.updateProfileToDatabase(profile, null);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public Observable<Boolean> loadProducts(String string, final BillingProcessor billingProcessor) {
        return apiService.loadProducts(string)
                .map(new Func1<ProductsResponse, Boolean>() {
                    @Override
                    public Boolean call(ProductsResponse responseModel) {
                        if (responseModel != null) {
                            ArrayList<SkuDetails> productsList = new ArrayList<>();
                            // A category that is missing or empty in the reply keeps its cached
                            // lists from earlier calls. availableProducts and paidActions are
                            // replaced on every non-null reply.
                            if (responseModel.success.getVips() != null && responseModel.success.getVips().size() > 0) {
                                ArrayList<SkuDetails> products = new ArrayList<SkuDetails>();
                                for (ProductsResponse.SuccessResponse.Vip vipModel : responseModel.success.getVips()) {
                                    // Empty identifiers are skipped, and the rest are lowercased
                                    // before lookup. An identifier for which the billing processor
                                    // returns null is left out of both lists.
                                    if (vipModel.getIdentifier() != null && !vipModel.getIdentifier().equals("")) {
                                        SkuDetails skuDetails = billingProcessor.d(vipModel.getIdentifier().toLowerCase());
                                        if (skuDetails != null) {
                                            // For example, VIPs A then B give vipProducts [B, A]
                                            // but availableProducts [A, B].
                                            products.add(0, skuDetails);
                                            productsList.add(skuDetails);
                                        }
                                    }
                                }
                                setVipProducts(products);
                                setVips(responseModel.success.getVips());
                            }

                            if (responseModel.success.getDils() != null && responseModel.success.getDils().size() > 0) {
                                ArrayList<SkuDetails> products = new ArrayList<SkuDetails>();
                                for (ProductsResponse.SuccessResponse.Dils dilsModel : responseModel.success.getDils()) {
                                    if (dilsModel.getIdentifier() != null && !dilsModel.getIdentifier().equals("")) {
                                        SkuDetails skuDetails = billingProcessor.c(dilsModel.getIdentifier().toLowerCase());
                                        if (skuDetails != null) {
                                            products.add(0, skuDetails);
                                            productsList.add(skuDetails);
                                        }
                                    }
                                }
                                setDilProducts(products);
                                setDils(responseModel.success.getDils());
                            }
                            setAvailableProducts(productsList);
                            setPaidActions(responseModel.success.getPaid_actions());

                            Profile profile = userModel.getProfile();
                            // The store country is set only when the profile has none or an empty
                            // one and at least one product was found. Its currency comes from the
                            // first entry of availableProducts, which is the first found VIP when
                            // there is one.
                            if (profile.getAppStoreCountry() == null
                                    || profile.getAppStoreCountry() != null && profile.getAppStoreCountry().equals("")) {
                                if (getAvailableProducts().size() > 0) {
                                    profile.setAppStoreCountry(CurrencyUtils.getCountryCode(getAvailableProducts().get(0).currency));
                                }
                            }

                            userModel.updateProfileToDatabase(profile, null);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public List<SkuDetails> getVipProducts() {
        return vipProducts;
    }

    public void setVipProducts(ArrayList<SkuDetails> skuDetails) {
        this.vipProducts = skuDetails;
    }

    public void setVips(List<ProductsResponse.SuccessResponse.Vip> vipSubscriptionList) {
        this.vips = vipSubscriptionList;
    }

    public void setDilProducts(ArrayList<SkuDetails> dilsPackList) {
        this.dilProducts = dilsPackList;
    }

    public void setDils(List<ProductsResponse.SuccessResponse.Dils> dilPackList) {
        this.dils = dilPackList;
    }

    /**
     * Returns the server's dils entries, not the SkuDetails held in dilProducts.
     */
    public List<ProductsResponse.SuccessResponse.Dils> getDilsProducts() {
        return dils;
    }

    public void setAvailableProducts(ArrayList<SkuDetails> availableProducts) {
        this.availableProducts = availableProducts;
    }

    public void setPaidActions(HashMap<String, Integer> skuAction) {
        this.paidActions = skuAction;
    }

    public ArrayList<SkuDetails> getAvailableProducts() {
        return availableProducts;
    }

}
