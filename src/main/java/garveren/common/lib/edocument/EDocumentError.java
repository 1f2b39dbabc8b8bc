package garveren.common.lib.edocument;

/**
 * Error codes run from 101 to 112 upward; new codes should not reuse a taken number.
 */
public class EDocumentError {

	/**
	 * Param 507 devre dışı
	 */
	public static final int PRM507_NOT_ACTIVE = 101;

	/**
	 * e-Integrator (entegrator) parametresi devre dışı
	 */
	public static final int PRM_INTEGRATOR_NOT_ACTIVE = 102;

	/**
	 * e-Integrator (entegrator) gönderilecek veri yok.
	 */
	public static final int DATA_NULL = 103;

	/**
	 * e-Integrator (entegrator) gönderilecek veri eksik veya hatalı format.
	 */
	public static final int FORMAT_INVALID = 104;

	/**
	 * e-Integrator (entegrator) uygulaması çalışmıyor veya cevap vermiyor.
	 */
	public static final int INTEGRATOR_APP_NOT_RESPONSE = 105;

	/**
	 * e-Integrator (entegrator) host bilgileri geçersiz, cevap vermiyor.
	 */
	public static final int INTEGRATOR_HOST_NOT_RESPONSE = 106;

	/**
	 * e-Integrator (entegrator) kullanıcı bilgileri kontrol ediniz.
	 */
	public static final int INTEGRATOR_LOGIN_ERROR = 107;

	/**
	 * e-Integrator (entegrator) veri gönderilemedi.
	 */
	public static final int INTEGRATOR_DATA_COULD_NOT_BE_SENT = 108;

	/**
	 * e-Integrator (entegrator) belge tipi bilinmiyor.
	 */
	public static final int UNKNOWN_DOCUMENT = 109;

	/**
	 * e-Integrator (entegrator) işlemde başka e-belge işleniyor.
	 */
	public static final int ANOTHER_DOC_IN_PROGRESS = 110;
	
	public static final int INTEGRATOR_EMAIL_SMS_SENDING_ERROR = 111;
	
	public static final int INTEGRATOR_MESSAGE_PROCESS_ERROR = 112;

	private EDocumentError() {
		// hidden constructor
	}

}
