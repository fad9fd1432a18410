package app.config11;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final boolean LOG_DEBUG = false;
    public static final boolean ASSETS_CONFIG_DEBUG = false;
    public static final boolean SENSORSDATA_DEBUG = false;
    public static final String APPLICATION_ID = "com.lingoapp.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xiaomishangdian";
    public static final int VERSION_CODE = 84019200;
    public static final String VERSION_NAME = "5.2.8";

    public static final String appScheme = "lgparent";
    public static final String configJson = "{  \"app\":\"lingoapp\",  \"appScheme\": \"lgparent\",  \"app_name\": \"LINGOAPP英语\",  \"app_name_en\": \"LINGOAPP英语少儿英语\",  \"package_name\": \"com.lingoapp.app\",  \"vendor\": {    \"log\": {      \"filePath\": \"\",      \"serverUrl\": \"https://sensorsdata.lingoapp.example/sa?project=default\",      \"defaultFileLevel\": 1,      \"defaultSensorLevel\": 1,      \"debugMode\": false,      \"saPrefix\": \"LINGOAPP英语\"    },    \"crashUpload\": {      \"appId\": \"YOUR_CRASH_APP_ID\",      \"debugMode\": false    }  }}";
}
