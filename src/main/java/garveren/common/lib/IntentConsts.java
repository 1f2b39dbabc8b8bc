package garveren.common.lib;

/**
 * Lists intent actions and extras
 */
public class IntentConsts {
    /**
     * Service package name
     */
    public static final String NL_FISCAL_PACKAGE = "garveren.droid.sfa";
    /**
     * Fiscal service name
     */
    public static final String NL_FISCAL_SERVICE = "garveren.sfa.services.FiscalService";
    /**
     * Techpos package name
     */
    public static final String NL_TECHPOS_PACKAGE = "garveren.droid.techpos";
    /**
     * Garveren protocol demo package name
     */
    public static final String NL_GARVEREN_PROTOCOL_DEMO_PACKAGE = "garveren.droid.communicationprtcl";
    /**
     * Garveren sale package name
     */
    public static final String NL_GARVEREN_SALE_PACKAGE = "garveren.droid.sale";
    /**
     * E-finance integration package name
     */
    public static final String NL_EFINANCE_INTEGRATION_PACKAGE = "garveren.droid.efinanceintegration";
    /**
     * Package name of the EDM integration app, to be paired with NL_EDM_SERVICE or NL_EDM_MAIN
     * when an explicit component is built.
     */
    public static final String NL_EDM_INTEGRATION_PACKAGE = "garveren.droid.edm";
    /**
     * E-finance service name
     */
    public static final String NL_EFINANCE_SERVICE = "garveren.efinance.service.EFinanceService";
    /**
     * Class name of the Techpos service, used together with NL_TECHPOS_PACKAGE to form an explicit
     * component name.
     */
    public static final String NL_TECHPOS_SERVICE = "garveren.techpos.service.TechposService";
    /**
     * Class name of the EDM service, meant to be bound inside NL_EDM_INTEGRATION_PACKAGE.
     */
    public static final String NL_EDM_SERVICE = "garveren.edm.service.EdmService";
    /**
     * Payment service name
     */
    public static final String NL_PAYMENT_SERVICE = "garveren.sfa.services.PaymentService";
    /**
     * Techpos main activity
     */
    public static final String NL_TECHPOS_MAIN = "garveren.techpos.appl.MainActivity";
    /**
     * Techpos sale options activity
     */
    public static final String NL_TECHPOS_SALEOPT = "garveren.techpos.appl.SaleOptions";
    /**
     * Techpos merchant menu activity; like the other NL_TECHPOS class names it resolves only under
     * NL_TECHPOS_PACKAGE.
     */
    public static final String NL_TECHPOS_MERCHANT = "garveren.techpos.appl.MerchantMenu";
    /**
     * Techpos operation menu activity.
     */
    public static final String NL_TECHPOS_OPERATION = "garveren.techpos.appl.OperationMenu";
    /**
     * Techpos printer service class; its name lives under the appl package, not the service
     * package used by NL_TECHPOS_SERVICE.
     */
    public static final String NL_TECHPOS_PRINTER_SERVICE = "garveren.techpos.appl.PrinterService";
    /**
     * Techpos merchant service class, also under the appl package.
     */
    public static final String NL_TECHPOS_MERCHANT_SERVICE = "garveren.techpos.appl.MerchantService";
    /**
     * Main activity class for multinet; no package constant for it is defined here.
     */
    public static final String NL_MULTINET_MAIN = "garveren.multinet.appl.MainActivity";
    /**
     * Main activity of the E-finance app, found under NL_EFINANCE_INTEGRATION_PACKAGE.
     */
    public static final String NL_EFINANCE_MAIN = "garveren.efinance.appl.MainActivity";
    /**
     * Main activity of the EDM app, found under NL_EDM_INTEGRATION_PACKAGE.
     */
    public static final String NL_EDM_MAIN = "garveren.edm.appl.MainActivity";
    /**
     * Intent origin tag
     */
    public static final String ORIGIN_TAG = "garveren.intent.origin";
    /**
     * Intent orijin id for SDK
     */
    public static final String ORIGIN_GARVEREN_SDK = "garveren.intent.origin.GARVEREN_SDK";
    /**
     * Intent action to print one line
     */
    public static final String ACTION_PRINT_LINE = "garveren.intent.action.PRINT_LINE";
    /**
     * Intent action to print slip (receipt)
     */
    public static final String ACTION_PRINT_SLIP = "garveren.intent.action.PRINT_SLIP";
    /**
     * Intent action to do end of day/business process
     */
    public static final String ACTION_DO_ENDOFDAY = "garveren.intent.action.DO_ENDOFDAY";
    /**
     * Intent action to get app list
     */
    public static final String ACTION_APP_LIST = "garveren.intent.action.APP_LIST";
    /**
     * Intent action to open a given target intent
     */
    public static final String ACTION_OPEN_TARGET = "garveren.intent.action.OPEN_TARGET";
    /**
     * Intent action to read terminal info
     */
    public static final String ACTION_READ_TERMINAL = "garveren.intent.action.READ_TERMINAL";
    /**
     * Intent action to read params
     */
    public static final String ACTION_READ_PARAMS = "garveren.intent.action.READ_PARAMS";
    /**
     * Intent action returned by a scanner after a scan
     */
    public static final String ACTION_SCAN_EVENT = "garveren.intent.action.SCAN_EVENT";
    /**
     * Intent action for acquirer / app select
     */
    public static final String ACTION_ACQUIRER_SELECT = "garveren.intent.action.AcquirerSelectService";
    /**
     * Intent action to announce payment initiation
     */
    public static final String ACTION_PAYMENT_INITIATED = "garveren.intent.action.PAYMENT_INITIATED";

    /**
     * Intent action for card detected event
     */
    public static final String ACTION_CARD_DETECTED = "garveren.intent.action.CARD_DETECTED";
    /**
     * Intent action for D10 messages
     */
    public static final String ACTION_D10_MESSAGE = "garveren.intent.action.D10_MESSAGE";
    /**
     * Intent action for retrieving Garveren information
     */
    public static final String ACTION_GARVEREN_INFO_REQUEST = "garveren.intent.action.GARVEREN_INFO_REQUEST";
    /**
     * Intent action for feasibility of E-invoice document sending to government
     */
    public static final String ACTION_EINVOICE = "garveren.intent.action.EINVOICE";
    /**
     * Intent action for feasibility of E-archive document sending to government
     */
    public static final String ACTION_EARCHIVE = "garveren.intent.action.EARCHIVE";
    /**
     * Intent action for feasibility of E-self employment document sending to government
     */
    public static final String ACTION_SELF_EMPLOYMENT_RECEIPT = "garveren.intent.action.SELF_EMPLOYMENT_RECEIPT";
    /**
     * Intent action for producer receipt
     */
    public static final String ACTION_PRODUCERRECEIPT = "garveren.intent.action.ACTION_PRODUCERRECEIPT";
    /**
     * Intent action for an E-waybill document; it matches MessengerConsts.ACTION_EWAYBILL by name
     * only, as the two constants have different types.
     */
    public static final String ACTION_EWAYBILL = "garveren.intent.action.EWAYBILL";
    /**
     * Intent action for E-invoice document user list
     */
    public static final String ACTION_EINVOICE_USER_LIST = "garveren.intent.action.EINVOICE_USER_LIST";
    /**
     * Intent action asking for the daily report.
     */
    public static final String ACTION_DAILY_REPORT = "garveren.intent.action.DAILY_REPORT";
    /**
     * Intent action for terminal info; its string differs from ACTION_READ_TERMINAL, so a receiver
     * filtering on one action will not get the other.
     */
    public static final String ACTION_TERMINAL_INFO = "garveren.intent.action.TERMINAL_INFO";
    /**
     * Intent action to read settings, with ACTION_UPDATE_SETTINGS as its write side.
     */
    public static final String ACTION_GET_SETTINGS = "garveren.intent.action.GET_SETTINGS";
    /**
     * Intent action to write settings.
     */
    public static final String ACTION_UPDATE_SETTINGS = "garveren.intent.action.UPDATE_SETTINGS";
    /**
     * Intent action for a notification, whose payload goes in EXTRA_NOTIFICATION_CONTENT and
     * EXTRA_NOTIFICATION_TARGET.
     */
    public static final String ACTION_NOTIFICATION = "garveren.intent.action.NOTIFICATION";
    /**
     * Intent action for a scan message; it is not the same string as ACTION_SCAN_EVENT, so the two
     * must not be swapped.
     */
    public static final String ACTION_SCAN_MESSAGE = "garveren.intent.action.SCAN_MESSAGE";
    /**
     * Extra tag for sale id to associate a payment with a sale
     */
    public static final String EXTRA_SALE_ID = "garveren.intent.extra.SALE_ID";
    /**
     * Extra tag for amount to pay
     */
    public static final String EXTRA_AMOUNT_TO_PAY = "garveren.intent.extra.AMOUNT_TO_PAY";
    /**
     * Extra tag for selected acquirer id
     */
    public static final String EXTRA_ACQUIRER_ID = "garveren.intent.extra.ACQUIRER_ID";
    /**
     * Extra tag for selected issuer id
     */
    public static final String EXTRA_ISSUER_ID = "garveren.intent.extra.ISSUER_ID";
    /**
     * Extra tag for installments
     */
    public static final String EXTRA_INSTALLMENT = "garveren.intent.extra.INSTALLMENT";
    /**
     * Extra tag for returning number of points used
     */
    public static final String EXTRA_POINTS_USED = "garveren.intent.extra.POINTS_USED";
    /**
     * Extra tag for number of points specified
     */
    public static final String EXTRA_POINTS_TO_USE = "garveren.intent.extra.POINTS_TO_USE";
    /**
     * Extra tag for amount paid
     */
    public static final String EXTRA_AMOUNT_PAID = "garveren.intent.extra.AMOUNT_PAID";
    /**
     * Extra tag for batch number
     */
    public static final String EXTRA_BATCH_NO = "garveren.intent.extra.BATCH_NO";
    /**
     * Extra tag for stan number
     */
    public static final String EXTRA_STAN_NO = "garveren.intent.extra.STAN_NO";
    /**
     * Extra tag for retreival reference number
     */
    public static final String EXTRA_RRN = "garveren.intent.extra.RRN";
    /**
     * Extra tag for slip name
     */
    public static final String EXTRA_SLIP_NAME = "garveren.intent.extra.SLIP_NAME";
    /**
     * Extra tag for error code
     */
    public static final String EXTRA_ERROR_CODE = "garveren.intent.extra.ERROR_CODE";
    /**
     * Extra tag for error message
     */
    public static final String EXTRA_ERROR_MSG = "garveren.intent.extra.ERROR_MSG";
    /**
     * Extra tag for text alignment
     */
    public static final String EXTRA_ALIGNMENT = "garveren.intent.extra.ALIGNMENT";
    /**
     * Extra tag for font size
     */
    public static final String EXTRA_FONT_SIZE = "garveren.intent.extra.FONT_SIZE";
    /**
     * Extra tag for font style
     */
    public static final String EXTRA_FONT_STYLE = "garveren.intent.extra.FONT_STYLE";
    /**
     * Extra tag for printed value
     */
    public static final String EXTRA_VALUE = "garveren.intent.extra.VALUE";
    /**
     * Extra tag for requesting printer details
     */
    public static final String EXTRA_IS_DETAIL = "garveren.intent.extra.IS_DETAIL";
    /**
     * Extra tag for requesting report
     */
    public static final String EXTRA_IS_REPORT = "garveren.intent.extra.IS_REPORT";
    /**
     * Extra tag for requesting Z sub report
     */
    public static final String EXTRA_IS_SUBREPORT = "garveren.intent.extra.IS_SUBREPORT";
    /**
     * Extra tag for checking service app login
     */
    public static final String EXTRA_IS_SERVICE_LOGIN_SUCCESS = "garveren.intent.extra.IS_SERVICE_LOGIN_SUCCESS";
    /**
     * Extra tag for requesting info receipt
     */
    public static final String EXTRA_IS_INFO_RECEIPT = "garveren.intent.extra.IS_INFO_RECEIPT";
    /**
     * Extra tag for a sale document list object
     */
    public static final String EXTRA_SALES_DOCUMENT = "garveren.intent.extra.SALES_DOCUMENT";
    /**
     * Extra tag for a payment data object
     */
    public static final String EXTRA_PAYMENT_DATA = "garveren.intent.extra.PAYMENT_DATA";
    /**
     * Extra tag for a payment info object
     */
    public static final String EXTRA_PAYMENT_INFO = "garveren.intent.extra.PAYMENT_INFO";
    /**
     * Extra tag for a void data object
     */
    public static final String EXTRA_VOID_DATA = "garveren.intent.extra.VOID_DATA";
    /**
     * Extra tag for a refund data object
     */
    public static final String EXTRA_REFUND_DATA = "garveren.intent.extra.REFUND_DATA";
    /**
     * Extra tag for app list object
     */
    public static final String EXTRA_APP_LIST = "garveren.intent.extra.APP_LIST";
    /**
     * Extra tag for target id
     */
    public static final String EXTRA_TARGET_ID = "garveren.intent.extra.TARGET_ID";
    /**
     * Extra tag for D10 message
     */
    public static final String EXTRA_D10_MESSAGE = "garveren.intent.extra.D10_MESSAGE";
    /**
     * Extra tag for Garveren audit log
     */
    public static final String EXTRA_AUDIT_LOG = "garveren.intent.extra.AUDIT_LOG";
    /**
     * Extra tag for Garveren card data
     */
    public static final String EXTRA_CARD_DATA = "garveren.intent.extra.CARD_DATA";
    /**
     * Extra tag for entry mode
     */
    public static final String EXTRA_ENTRY_MODE = "garveren.intent.extra.ENTRY_MODE";
    /**
     * Extra tag for PAN not encryted
     */
    public static final String EXTRA_PAN = "garveren.intent.extra.PAN";
    /**
     * Extra tag for feasibility of sending document to government
     */
    public static final String EXTRA_FEASIBILITY = "garveren.intent.extra.FEASIBILITY";
    /**
     * Extra tag for IP address
     */
    public static final String EXTRA_IP_ADDRESS = "garveren.intent.extra.IP_ADDRESS";
    /**
     * Extra tag for port number
     */
    public static final String EXTRA_PORT = "garveren.intent.extra.PORT";
    /**
     * Extra tag for recurrence payment, declaration type
     */
    public static final String EXTRA_DECLARATION_TYPE = "garveren.intent.extra.DECLARATION_TYPE";
    /**
     * Extra tag for recurrence payment, declaration value
     */
    public static final String EXTRA_DECLARATION_VALUE = "garveren.intent.extra.DECLARATION_VALUE";
    /**
     * Extra tag for scan type
     */
    public static final String EXTRA_SCAN_TYPE = "garveren.intent.extra.SCAN_TYPE";
    /**
     * Extra tag for scan result message
     */
    public static final String EXTRA_SCAN_RESULT_MESSAGE = "garveren.intent.extra.SCAN_MESSAGE";
    /**
     * Extra tag for E document
     */
    public static final String EXTRA_EDOCUMENT_CONTENT = "garveren.intent.extra.EDOC_CON";
    /**
     * Extra tag for E invoice document category
     */
    public static final String EXTRA_EDOCUMENT_CATEGORY = "garveren.intent.extra.CATEGORY";
    /**
     * Extra tag for E invoice document response
     */
    public static final String EXTRA_EDOCUMENT_RESPONSE = "garveren.intent.extra.EDOC_RSP";
    /**
     * Extra tag for printing voided E document
     */
    public static final String EXTRA_EDOCUMENT_VOIDED = "garveren.intent.extra.EDOCUMENT_VOIDED";
    /**
     * Extra tag for the tax identity number on an E document. These strings are the keys both
     * sides use, so any rename must be made on sender and receiver together.
     */
    public static final String EXTRA_EDOCUMENT_VKNTCKN = "garveren.intent.extra.EDOCUMENT_VKNTCKN";
    /**
     * Extra tag for invoice number of the E document voided
     */
    public static final String EXTRA_EDOCUMENT_INVOICE_NUMBER = "garveren.intent.extra.EDOCUMENT_INVOICE_NUMBER";
    /**
     * Extra tag for invoice serial of the E document voided
     */
    public static final String EXTRA_EDOCUMENT_SERIAL = "garveren.intent.extra.EDOCUMENT_SERIAL";
    /**
     * Extra tag for Garveren message type
     */
    public static final String EXTRA_MESSAGE_TYPE = "garveren.intent.extra.MESSAGE_TYPE";
    /**
     * Extra tag for the start date of a report range. Unlike the older tags, the string repeats
     * the EXTRA_ prefix, and the text must stay exactly as it is.
     */
    public static final String EXTRA_REPORT_START_DATE = "garveren.intent.extra.EXTRA_REPORT_START_DATE";
    /**
     * Extra tag for the end date of a report range.
     */
    public static final String EXTRA_REPORT_END_DATE = "garveren.intent.extra.EXTRA_REPORT_END_DATE";
    /**
     * Extra tag for the report category.
     */
    public static final String EXTRA_REPORT_CATEGORY = "garveren.intent.extra.EXTRA_REPORT_CATEGORY";
    /**
     * Extra tag for the report header.
     */
    public static final String EXTRA_REPORT_HEADER = "garveren.intent.extra.EXTRA_REPORT_HEADER";
    /**
     * Extra tag for the fiscalization date; the stored parameter with the same meaning is
     * ParamName.FISCALIZATION_DATE.
     */
    public static final String EXTRA_FISCALIZATION_DATE = "garveren.intent.extra.EXTRA_FISCALIZATION_DATE";
    /**
     * Extra tag for the logo lines.
     */
    public static final String EXTRA_LOGO_LINES = "garveren.intent.extra.EXTRA_LOGO_LINES";
    /**
     * Extra tag for how many password attempts are left.
     */
    public static final String EXTRA_REMAINING_PASSWORD_COUNT = "garveren.intent.extra.REMAINING_PASSWORD_COUNT";
    /**
     * Extra tag for the service operation type.
     */
    public static final String EXTRA_SERVICE_OP_TYPE = "garveren.intent.extra.EXTRA_SERVICE_OP_TYPE";
    /**
     * Extra tag for a numeric value. The VALUE_ family splits values by type, while EXTRA_VALUE
     * holds printed text.
     */
    public static final String EXTRA_VALUE_NUMBER = "garveren.intent.extra.VALUE_NUMBER";
    /**
     * Extra tag for a date value.
     */
    public static final String EXTRA_VALUE_DATE = "garveren.intent.extra.VALUE_DATE";
    /**
     * Extra tag for a time value.
     */
    public static final String EXTRA_VALUE_TIME = "garveren.intent.extra.VALUE_TIME";
    /**
     * Extra tag for a combined date and time value.
     */
    public static final String EXTRA_VALUE_DATETIME = "garveren.intent.extra.VALUE_DATETIME";
    /**
     * Extra tag for JSON content; its string is shortened to JSON_CON in the same style as
     * EDOC_CON.
     */
    public static final String EXTRA_JSON_CONTENT = "garveren.intent.extra.JSON_CON";
    /**
     * Extra tag for the service menu password.
     */
    public static final String EXTRA_SERVICE_MENU_PASSWORD = "garveren.intent.extra.SERVICE_MENU_PASSWORD";
    /**
     * Extra tag for the service process code.
     */
    public static final String EXTRA_SERVICE_PROCESS_CODE = "garveren.intent.extra.SERVICE_PROCESS_CODE";
    /**
     * Extra tag for the notification content sent with ACTION_NOTIFICATION.
     */
    public static final String EXTRA_NOTIFICATION_CONTENT = "garveren.intent.extra.NOTIFICATION_CONTENT";
    /**
     * Extra tag for the notification target.
     */
    public static final String EXTRA_NOTIFICATION_TARGET = "garveren.intent.extra.NOTIFICATION_TARGET";
    /**
     * Extra tag for a menu id.
     */
    public static final String EXTRA_MENU_ID = "garveren.intent.extra.MENU_ID";
}
