package com.elnenia.streetjaw.wsutils.response;

/**
 * View of a UserValidate reply: result is true only for a UserValidateResult of "true", and
 * message holds the strMessage text.
 */
public class UserValidateResponse extends CommonResponse {

    public boolean result;

    public UserValidateResponse(String responseString) {
        super(responseString);
    }

    @Override
    protected void endTag(String name, String text) {
        super.endTag(name, text);
        if (name.equalsIgnoreCase("UserValidateResult")) {
            result = Boolean.parseBoolean(text.trim());
        }
    }
}
