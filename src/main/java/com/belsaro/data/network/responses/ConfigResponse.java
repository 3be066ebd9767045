/*
 * Gson model of the remote configuration: a key, a public body of display and flow settings, and
 * an internal block of feature switches, per-screen tuning, error mappings and consent text.
 * Callers read it all through getters. The only conversion is ConsentConfig.toUiModel, which turns
 * the consent strings into the UI Consent model and puts empty strings where values are missing.
 * Boxed Boolean, Integer and Float fields stay null when a key is absent, so callers can tell a
 * missing value from false or zero, while primitive fields fall back to false. Several nested
 * types have no-argument constructors whose chains leave every field null, and an instance Gson
 * builds through them keeps null for any key the JSON leaves out.
 */
package com.belsaro.data.network.responses;

import com.belsaro.ui.model.Consent;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * The top-level fields are non-final and there is no explicit constructor, so Gson builds the
 * object with the implicit constructor and fills only the keys the JSON contains.
 */
public final class ConfigResponse {

    @SerializedName("key")
    private String key;
    @SerializedName("body")
    private ConfigBody configBody;
    /**
     * The internal block sits beside body at the top level of the JSON, even though its type is
     * nested inside ConfigBody.
     */
    @SerializedName("internal")
    private ConfigBody.InternalConfig internal;

    public final ConfigBody getBody() {
        return configBody;
    }

    public final ConfigBody.InternalConfig getInternal() {
        return internal;
    }

    /**
     * Public flow and display settings. The fields are final, so their values come either from the
     * constructors or from Gson writing them reflectively during deserialization. String[] fields
     * stay null rather than empty when absent, so callers must check for null before iterating.
     */
    public static final class ConfigBody {

        /**
         * link_items and exclude_link_items are independent arrays; either may be null, and
         * nothing in this class checks them for overlap.
         */
        @SerializedName("link_items")
        private final String[] linkItems;
        @SerializedName("exclude_link_items")
        private final String[] excludeLinkItems;
        @SerializedName("company_name")
        private final String companyName;
        /**
         * Boxed Boolean, like the other Boolean fields here: null means the key was absent,
         * callers must handle that apart from false, and unboxing it directly throws
         * NullPointerException.
         */
        @SerializedName("show_categories")
        private final Boolean showCategories;
        @SerializedName("exclude_categories")
        private final String[] excludeCategories;
        @SerializedName("cant_find_link_item_title")
        private final String cantFindLinkItemTitle;
        @SerializedName("pay_distribution_items_only")
        private final Boolean payDistributionItemsOnly;
        @SerializedName("show_back_to_search_button")
        private final Boolean showBackToSearchButton;
        @SerializedName("back_to_search_button_title")
        private final String backToSearchButtonTitle;
        @SerializedName("exit_button_title")
        private final String exitButtonTitle;
        @SerializedName("no_link_item_flow")
        private final NoLinkItemFlow noLinkItemFlow;
        @SerializedName("doc_upload_button_title")
        private final String docUploadButtonTitle;
        @SerializedName("doc_upload_button_subtitle")
        private final String docUploadButtonSubtitle;
        @SerializedName("forms")
        private final FormsConfig forms;
        @SerializedName("show_cant_find_link_item_at_top")
        private final Boolean showCantFindLinkItemAtTop;
        @SerializedName("deep_link_forms_flow")
        private final DeepLinkFormsFlow deepLinkFormsFlow;
        @SerializedName("search_from_deep_link")
        private final Boolean searchFromDeepLink;
        @SerializedName("square_logo_url")
        private final String squareLogoUrl;
        @SerializedName("intro_visible")
        private final Boolean introVisible;
        @SerializedName("intro_title")
        private final String introTitle;
        @SerializedName("intro_subtitle")
        private final String introSubtitle;
        @SerializedName("intro_primary_button_title")
        private final String introPrimaryButtonTitle;
        @SerializedName("intro_secondary_button_title")
        private final String introSecondaryButtonTitle;
        @SerializedName("intro_secondary_button_visible")
        private final Boolean introSecondaryButtonVisible;
        @SerializedName("payroll_provider_selection_title")
        private final String payrollProviderSelectionTitle;
        @SerializedName("other_payroll_provider_title")
        private final String otherPayrollProviderTitle;
        @SerializedName("search_popular_link_items")
        private final String[] searchPopularLinkItems;
        /**
         * This flag and introSubtitleVisible below are primitive booleans, unlike the Boolean
         * fields above, so they can never be null and an absent key leaves false.
         */
        @SerializedName("search_popular_link_items_visible")
        private final boolean searchPopularLinkItemsVisible;
        @SerializedName("intro_subtitle_visible")
        private final boolean introSubtitleVisible;
        @SerializedName("search_input_placeholder")
        private final String searchInputPlaceholder;


        /**
         * Assigns all thirty values as given, in declaration order, and stores arrays and nested
         * objects by reference without copying. Callers that pass arguments by position must keep
         * this order, because many neighbouring parameters are Strings and a swap still compiles.
         */
        public ConfigBody(
                String[] linkItems,
                String[] excludeLinkItems,
                String companyName,
                Boolean showCategories,
                String[] excludeCategories,
                String cantFindLinkItemTitle,
                Boolean payDistributionItemsOnly,
                Boolean showBackToSearchButton,
                String backToSearchButtonTitle,
                String exitButtonTitle,
                NoLinkItemFlow noLinkItemFlow,
                String docUploadButtonTitle,
                String docUploadButtonSubtitle,
                FormsConfig forms,
                Boolean showCantFindLinkItemAtTop,
                DeepLinkFormsFlow deepLinkFormsFlow,
                Boolean searchFromDeepLink,
                String squareLogoUrl,
                Boolean introVisible,
                String introTitle,
                String introSubtitle,
                String introPrimaryButtonTitle,
                String introSecondaryButtonTitle,
                Boolean introSecondaryButtonVisible,
                String payrollProviderSelectionTitle,
                String otherPayrollProviderTitle,
                String[] searchPopularLinkItems,
                boolean searchPopularLinkItemsVisible,
                boolean introSubtitleVisible,
                String searchInputPlaceholder) {
            this.linkItems = linkItems;
            this.excludeLinkItems = excludeLinkItems;
            this.companyName = companyName;
            this.showCategories = showCategories;
            this.excludeCategories = excludeCategories;
            this.cantFindLinkItemTitle = cantFindLinkItemTitle;
            this.payDistributionItemsOnly = payDistributionItemsOnly;
            this.showBackToSearchButton = showBackToSearchButton;
            this.backToSearchButtonTitle = backToSearchButtonTitle;
            this.exitButtonTitle = exitButtonTitle;
            this.noLinkItemFlow = noLinkItemFlow;
            this.docUploadButtonTitle = docUploadButtonTitle;
            this.docUploadButtonSubtitle = docUploadButtonSubtitle;
            this.forms = forms;
            this.showCantFindLinkItemAtTop = showCantFindLinkItemAtTop;
            this.deepLinkFormsFlow = deepLinkFormsFlow;
            this.searchFromDeepLink = searchFromDeepLink;
            this.squareLogoUrl = squareLogoUrl;
            this.introVisible = introVisible;
            this.introTitle = introTitle;
            this.introSubtitle = introSubtitle;
            this.introPrimaryButtonTitle = introPrimaryButtonTitle;
            this.introSecondaryButtonTitle = introSecondaryButtonTitle;
            this.introSecondaryButtonVisible = introSecondaryButtonVisible;
            this.payrollProviderSelectionTitle = payrollProviderSelectionTitle;
            this.otherPayrollProviderTitle = otherPayrollProviderTitle;
            this.searchPopularLinkItems = searchPopularLinkItems;
            this.searchPopularLinkItemsVisible = searchPopularLinkItemsVisible;
            this.introSubtitleVisible = introSubtitleVisible;
            this.searchInputPlaceholder = searchInputPlaceholder;
        }

        // Bits set in mask replace the matching boolean arguments with their defaults.
        public ConfigBody(String[] linkItems,
                          String[] excludeLinkItems,
                          String companyName,
                          Boolean showCategories,
                          String[] excludeCategories,
                          String cantFindLinkItemTitle,
                          Boolean payDistributionItemsOnly,
                          Boolean showBackToSearchButton,
                          String backToSearchButtonTitle,
                          String exitButtonTitle,
                          NoLinkItemFlow noLinkItemFlow,
                          String docUploadButtonTitle,
                          String docUploadButtonSubtitle,
                          FormsConfig forms,
                          Boolean showCantFindLinkItemAtTop,
                          DeepLinkFormsFlow deepLinkFormsFlow,
                          Boolean searchFromDeepLink,
                          String squareLogoUrl,
                          Boolean introVisible,
                          String introTitle,
                          String introSubtitle,
                          String introPrimaryButtonTitle,
                          String introSecondaryButtonTitle,
                          Boolean introSecondaryButtonVisible,
                          String payrollProviderSelectionTitle,
                          String otherPayrollProviderTitle,
                          String[] searchPopularLinkItems,
                          boolean searchPopularLinkItemsVisible,
                          boolean introSubtitleVisible,
                          String searchInputPlaceholder, int mask) {
            // Bit 0x8000000 controls searchPopularLinkItemsVisible and bit 0x10000000 controls
            // introSubtitleVisible. Mask 0x8000000 with true and true yields false for the first
            // flag and true for the second.
            this(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null,
                    (mask & 0x8000000) != 0 ? false : searchPopularLinkItemsVisible,
                    (mask & 0x10000000) == 0 ? introSubtitleVisible : false, null);
        }

        /**
         * Mask 1073741823 is 0x3FFFFFFF, the low thirty bits, which include both boolean bits, so
         * both primitive flags come out false and every other field null. Gson uses this
         * constructor, so keys missing from the JSON keep these values.
         */
        public ConfigBody() {
            this(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, false, false, null, 1073741823);
        }

        /**
         * The array getters return the stored array itself, so any change a caller makes to its
         * elements is seen by every other reader.
         */
        public final String[] getLinkItems() {
            return linkItems;
        }

        public final String[] getExcludeLinkItems() {
            return excludeLinkItems;
        }

        public final String getCompanyName() {
            return companyName;
        }

        public final Boolean getShowCategories() {
            return showCategories;
        }

        public final String[] getExcludeCategories() {
            return excludeCategories;
        }

        public final String getCantFindLinkItemTitle() {
            return cantFindLinkItemTitle;
        }

        public final Boolean getPayDistributionItemsOnly() {
            return payDistributionItemsOnly;
        }

        public final Boolean getShowBackToSearchButton() {
            return showBackToSearchButton;
        }

        public final String getBackToSearchButtonTitle() {
            return backToSearchButtonTitle;
        }

        public final String getExitButtonTitle() {
            return exitButtonTitle;
        }

        public final NoLinkItemFlow getNoLinkItemFlow() {
            return noLinkItemFlow;
        }

        public final String getDocUploadButtonTitle() {
            return docUploadButtonTitle;
        }

        public final String getDocUploadButtonSubtitle() {
            return docUploadButtonSubtitle;
        }

        public final FormsConfig getForms() {
            return forms;
        }

        public final Boolean getShowCantFindLinkItemAtTop() {
            return showCantFindLinkItemAtTop;
        }

        public final DeepLinkFormsFlow getDeepLinkFormsFlow() {
            return deepLinkFormsFlow;
        }

        public final Boolean getSearchFromDeepLink() {
            return searchFromDeepLink;
        }

        public final String getSquareLogoUrl() {
            return squareLogoUrl;
        }


        public final Boolean getIntroVisible() {
            return introVisible;
        }

        public final String getIntroTitle() {
            return introTitle;
        }

        public final String getIntroSubtitle() {
            return introSubtitle;
        }

        public final String getIntroPrimaryButtonTitle() {
            return introPrimaryButtonTitle;
        }

        public final String getIntroSecondaryButtonTitle() {
            return introSecondaryButtonTitle;
        }

        public final Boolean getIntroSecondaryButtonVisible() {
            return introSecondaryButtonVisible;
        }

        public final String getPayrollProviderSelectionTitle() {
            return payrollProviderSelectionTitle;
        }

        public final String getOtherPayrollProviderTitle() {
            return otherPayrollProviderTitle;
        }

        public final String[] getSearchPopularLinkItems() {
            return searchPopularLinkItems;
        }

        /**
         * Unlike most getters here, this returns a primitive that is never null.
         */
        public final boolean getSearchPopularLinkItemsVisible() {
            return searchPopularLinkItemsVisible;
        }

        public final boolean getIntroSubtitleVisible() {
            return introSubtitleVisible;
        }

        public final String getSearchInputPlaceholder() {
            return searchInputPlaceholder;
        }


        /**
         * Read from no_link_item_flow: a primitive enabled flag that is false when the key is
         * absent, plus template and behaviour strings that stay null when absent.
         */
        public static final class NoLinkItemFlow {

            @SerializedName("enabled")
            private boolean enabled;
            @SerializedName("template")
            private String template;
            @SerializedName("behaviour")
            private String behaviour;

            public final boolean getEnabled() {
                return enabled;
            }

            public final String getTemplate() {
                return template;
            }

            public final String getBehaviour() {
                return behaviour;
            }
        }

        /**
         * Has the same shape as NoLinkItemFlow but is read from deep_link_forms_flow; they are
         * separate types, so one cannot be passed where the other is expected.
         */
        public static final class DeepLinkFormsFlow {

            @SerializedName("enabled")
            private boolean enabled;
            @SerializedName("template")
            private String template;
            @SerializedName("behaviour")
            private String behaviour;

            public final boolean getEnabled() {
                return enabled;
            }

            public final String getTemplate() {
                return template;
            }

            public final String getBehaviour() {
                return behaviour;
            }
        }

        /**
         * Failed-login form settings: a template string and a Boolean switch, both null when
         * absent.
         */
        public static final class FormsConfig {

            @SerializedName("failed_login_form_template")
            private final String failedLoginFormTemplate;
            @SerializedName("failed_login_form_enabled")
            private final Boolean failedLoginFormEnabled;

            public FormsConfig(String failedLoginFormTemplate, Boolean failedLoginFormEnabled) {
                this.failedLoginFormTemplate = failedLoginFormTemplate;
                this.failedLoginFormEnabled = failedLoginFormEnabled;
            }

            public final Boolean getFailedLoginFormEnabled() {
                return failedLoginFormEnabled;
            }

            public FormsConfig(String failedLoginFormTemplate, Boolean failedLoginFormEnabled, int mask) {
                this(null, null);
            }

            public final String getFailedLoginFormTemplate() {
                return failedLoginFormTemplate;
            }

            public FormsConfig() {
                this(null, null, 3);
            }
        }

        /**
         * Feature switches and tuning read from the top-level internal key. The reference fields
         * stay null when absent, including the errors map and the consent block, and there is no
         * explicit constructor, so Gson uses the implicit one.
         */
        public static final class InternalConfig {

            /**
             * A primitive field, so a missing use_search_v2_api key reads as false, the same as an
             * explicit false.
             */
            @SerializedName("use_search_v2_api")
            private boolean use_search_v2_api;
            @SerializedName("scannerless_items_income_source_form_template")
            private String scannerlessItemsIncomeSourceFormTemplate;
            @SerializedName("screens")
            private Screens screens;
            /**
             * Keyed by the property names of the JSON errors object. A caller must handle both a
             * null map, when the key is absent, and a null result for a name the map does not
             * contain.
             */
            @SerializedName("errors")
            private Map<String, ErrorMapping> errorMapping;
            @SerializedName("consent")
            private ConsentConfig consentConfig;


            public final boolean getUseSearchV2Api() {
                return use_search_v2_api;
            }

            public final Screens getScreens() {
                return screens;
            }

            /**
             * Returns the stored map itself, not a copy.
             */
            public final Map<String, ErrorMapping> getErrors() {
                return errorMapping;
            }

            /**
             * Returns the raw block, which is null when the consent key is absent; check for null
             * before calling toUiModel to get the null-free UI form.
             */
            public final ConsentConfig getConsent() {
                return consentConfig;
            }

            public final String getScannerlessItemsIncomeSourceFormTemplate() {
                return scannerlessItemsIncomeSourceFormTemplate;
            }

            /**
             * Per-screen settings for the connecting, search and deposit switch screens; each part
             * is null when its key is absent.
             */
            public static final class Screens {

                @SerializedName("connecting")
                private final ConnectingScreen connectingScreen;
                @SerializedName("search")
                private final SearchScreen searchScreen;
                @SerializedName("deposit_switch")
                private final DepositSwitchScreen depositSwitchScreen;

                public Screens(ConnectingScreen connectingScreen, SearchScreen searchScreen, DepositSwitchScreen depositSwitchScreen) {
                    this.connectingScreen = connectingScreen;
                    this.searchScreen = searchScreen;
                    this.depositSwitchScreen = depositSwitchScreen;
                }

                public final SearchScreen getSearch() {
                    return searchScreen;
                }

                public final ConnectingScreen getConnecting() {
                    return connectingScreen;
                }

                public final DepositSwitchScreen getDepositSwitch() {
                    return depositSwitchScreen;
                }

                public Screens(ConnectingScreen connectingScreen, SearchScreen searchScreen, DepositSwitchScreen depositSwitchScreen, int mask) {
                    this(null, null, null);
                }

                /**
                 * Mask 7 sets three bits, one for each of the three parameters, and the chain ends
                 * with all three screens null.
                 */
                public Screens() {
                    this(null, null, null, 7);
                }

                /**
                 * Connecting-screen tuning held as boxed Integer and Float values, so each is null
                 * when the JSON omits it and callers need their own fallback before unboxing.
                 */
                public static final class ConnectingScreen {

                    @SerializedName("timeout1")
                    private final Integer timeout1;
                    @SerializedName("timeout2")
                    private final Integer timeout2;
                    @SerializedName("first_circle_loading_seconds")
                    private final Integer firstCircleLoadingSeconds;
                    /**
                     * A Float, so a JSON value such as 1.5 keeps its fraction, unlike the Integer
                     * fields above.
                     */
                    @SerializedName("second_circle_loading_coefficient")
                    private final Float secondCircleLoadingCoefficient;

                    public ConnectingScreen(
                            Integer timeout1,
                            Integer timeout2,
                            Integer firstCircleLoadingSeconds,
                            Float secondCircleLoadingCoefficient) {
                        this.timeout1 = timeout1;
                        this.timeout2 = timeout2;
                        this.firstCircleLoadingSeconds = firstCircleLoadingSeconds;
                        this.secondCircleLoadingCoefficient = secondCircleLoadingCoefficient;
                    }

                    public final Float getSecondCircleLoadingCoefficient() {
                        return secondCircleLoadingCoefficient;
                    }

                    public ConnectingScreen(Integer timeout1, Integer timeout2, Integer firstCircleLoadingSeconds, Float secondCircleLoadingCoefficient, int mask) {
                        this(null, null, null, null);
                    }

                    public final Integer getFirstCircleLoadingSeconds() {
                        return firstCircleLoadingSeconds;
                    }

                    /**
                     * Mask 15 sets four bits, one for each of the four parameters, and the chain
                     * leaves all four fields null.
                     */
                    public ConnectingScreen() {
                        this(null, null, null, null, 15);
                    }

                    public final Integer getTimeout1() {
                        return timeout1;
                    }

                    public final Integer getTimeout2() {
                        return timeout2;
                    }
                }

                /**
                 * Holds one optional Integer threshold, a minimum character count, which is null
                 * when absent.
                 */
                public static final class SearchScreen {

                    @SerializedName("pin_missing_employer_item_at_top_min_character_count")
                    private final Integer pinMissingEmployerItemAtTopMinCharacterCount;

                    public SearchScreen(Integer pinMissingEmployerItemAtTopMinCharacterCount) {
                        this.pinMissingEmployerItemAtTopMinCharacterCount = pinMissingEmployerItemAtTopMinCharacterCount;
                    }

                    public final Integer getPinMissingEmployerItemAtTopMinCharacterCount() {
                        return pinMissingEmployerItemAtTopMinCharacterCount;
                    }

                    public SearchScreen(Integer pinMissingEmployerItemAtTopMinCharacterCount, int mask) {
                        this(null);
                    }

                    /**
                     * Mask 1 covers the single parameter, and the chain leaves the threshold null.
                     */
                    public SearchScreen() {
                        this(null, 1);
                    }
                }

                /**
                 * Holds only a nullable Integer read from timeout_seconds. With no explicit
                 * constructor, Gson uses the implicit one and leaves the value null when the key
                 * is absent.
                 */
                public static final class DepositSwitchScreen {

                    @SerializedName("timeout_seconds")
                    private Integer timeoutSeconds;

                    public final Integer getTimeoutSeconds() {
                        return timeoutSeconds;
                    }
                }
            }


            /**
             * Consent texts and links, each a String that is null when the JSON omits it.
             */
            public static final class ConsentConfig {

                @SerializedName("auth")
                private String auth;
                @SerializedName("terms_url")
                private String termsUrl;
                @SerializedName("doc_upload")
                private String docUpload;
                @SerializedName("terms_label")
                private String termsLabel;
                @SerializedName("privacy_notice_url")
                private String privacyNoticeUrl;
                @SerializedName("privacy_notice_label")
                private String privacyNoticeLabel;
                @SerializedName("disclaimers_url")
                private String disclaimersUrl;
                @SerializedName("disclaimers_label")
                private String disclaimersLabel;

                /**
                 * Builds the UI Consent and replaces each null with an empty string, so the UI
                 * model never receives null. The arguments go in the order auth, docUpload,
                 * termsUrl, termsLabel, privacyNoticeUrl, privacyNoticeLabel, disclaimersUrl,
                 * disclaimersLabel, which differs from the field order where termsUrl comes before
                 * docUpload. All are Strings, so swapping two still compiles but moves the values.
                 * A config with only auth set yields auth followed by seven empty strings.
                 */
                public final Consent toUiModel() {
                    return new Consent(
                            auth != null ? auth : "",
                            docUpload != null ? docUpload : "",
                            termsUrl != null ? termsUrl : "",
                            termsLabel != null ? termsLabel : "",
                            privacyNoticeUrl != null ? privacyNoticeUrl : "",
                            privacyNoticeLabel != null ? privacyNoticeLabel : "",
                            disclaimersUrl != null ? disclaimersUrl : "",
                            disclaimersLabel != null ? disclaimersLabel : ""
                    );
                }
            }
        }
    }
}
