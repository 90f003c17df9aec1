package com.amazonaws.services.kinesisfirehose.model;

import com.amazonaws.AmazonServiceException;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * <p>
 * Exception reporting an invalid KMS resource.
 * </p>
 */
public class InvalidKMSResourceException extends AmazonServiceException {

	private static final long serialVersionUID = 1L;

    private String code;

    /**
     * Constructs a new InvalidKMSResourceException with the specified error
     * message. If the SDK is disabled, a fixed message is used instead.
     *
     * @param message
     *        Describes the error encountered.
     */
    public InvalidKMSResourceException(String message) {
        // Chaining through a private constructor lets logging and fetching the stats run before
        // super(), which must be the first statement.
        this(message, startConstruction());
    }

    private InvalidKMSResourceException(String message, StartTimeStats instance) {
        // messageIfEnabled also starts the timing measure when it returns true, and the second
        // constructor stops it once super() has returned.
        super(messageIfEnabled(message));
        instance.stopMeasure("Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;-><init>(Ljava/lang/String;)V");
    }

    // Logs the construction and returns the timing stats.
    private static StartTimeStats startConstruction() {
        Logger.d("AmazonKinesis|SafeDK: Execution> Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    // Returns the given message, or a fixed one if the SDK is disabled.
    private static String messageIfEnabled(String message) {
        Logger.d("AmazonKinesis|SafeDK: Execution> Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.amazonaws.services.kinesis|Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;-><init>(Ljava/lang/String;)V")) {
            // With the SDK disabled, the exception carries this fixed text instead of the caller's
            // message.
            return "SafeDK: SDK com.amazonaws.services.kinesis has been disabled";
        }
        return message;
    }

    /**
     * @return The specific kinesis error code.
     */
    public String getCode() {
    	Logger.d("AmazonKinesis|SafeDK: Execution> Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;->getCode()Ljava/lang/String;");
    	String result = null;
    	// With the SDK disabled, code is never read, and a placeholder object from DexBridge is
    	// returned instead.
    	if(DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")){
    		StartTimeStats instance = StartTimeStats.getInstance();
    		instance
			.startMeasure(
					"com.amazonaws.services.kinesis",
					"Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;->getCode()Ljava/lang/String;"); {
    		result = code;
    		
    	}instance
			.stopMeasure(
					"Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;->getCode()Ljava/lang/String;");
    }
       
    else{
    	result = (java.lang.String) DexBridge.generateEmptyObject("Ljava/lang/String;");
    }
    
    return result;
    }

    /**
     * @param code The specific kinesis error code.
     */
    public void setCode(String code) {
    	Logger.d("AmazonKinesis|SafeDK: Execution> Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;->setCode(Ljava/lang/String;)V");
    	// With the SDK disabled, the assignment is skipped and the stored code stays unchanged.
    	if(DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")){
	    	StartTimeStats instance = StartTimeStats.getInstance();
	    	instance
			.startMeasure(
					"com.amazonaws.services.kinesis",
					"Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;->setCode(Ljava/lang/String;)V"); {
	    	this.code = code;
    	}instance
			.stopMeasure(
					"Lcom/amazonaws/services/kinesisfirehose/model/InvalidKMSResourceException;->setCode(Ljava/lang/String;)V");
    }
    	
    }

    
}
