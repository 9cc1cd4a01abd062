/*
 * Holds a PEM certificate split in two parts and joins them on request.
 */
package cn.obrivex.caapp.cmn.communication;

public class ServerCrt {
	
	public static String content = ""
			+ "-----BEGIN CERTIFICATE-----\n"
			+ "MIIDjjCCAnYCCQDQON+MrVtVIjANBgkqhkiG9w0BAQsFADCBhzELMAkGA1UEBhMC\n"
			+ "Q04xETAPBgNVBAgMCFpoZWppYW5nMREwDwYDVQQHDAhIYW5nemhvdTE2MDQGA1UE\n"
			+ "CgwtUGFuYXNvbmljIEhvbWUgQXBwbGlhbmNlcyAoSGFuZ3pob3UpIENvLixMdGQu\n"
			+ "MRowGAYDVQQDDBEqLnBzbWFydGNsb3VkLmNvbTAgFw0xNjA2MTMwMjU5MzdaGA8y\n"
			+ "MTE2MDUyMDAyNTkzN1owgYcxCzAJBgNVBAYTAkNOMREwDwYDVQQIDAhaaGVqaWFu\n"
			+ "ZzERMA8GA1UEBwwISGFuZ3pob3UxNjA0BgNVBAoMLVBhbmFzb25pYyBIb21lIEFw\n"
			+ "cGxpYW5jZXMgKEhhbmd6aG91KSBDby4sTHRkLjEaMBgGA1UEAwwRKi5wc21hcnRj\n"
			+ "bG91ZC5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDCRpZTGv7i\n"
			+ "lCYz8Kv5BrCZK5OMiNzngrgceCr72FX7s/lCVbe15PHekrGNPoCeg7T5EKNA74N5\n"
			+ "A+FxSbHdziEZc8a/ex2YWryrPJfen3XpHDlAl55rkxmckSH3lcKXlohpbqY5mm/7\n"
			+ "1tCSt2WrH3T6+/JBe2w1cRAoBBAK4D9TJi8m+bR6PEYey7uicROz7xjhq48ZW00A\n"
			+ "YViRV2rNMQIyEpVr0nPGeIGAi2Wxqm86xl8E0LmazOp1K5P+0oqawTxt0H9pXXc0\n"
			+ "lHCY1wi0uHHDAgMBAAEwDQYJKoZIhvcNAQELBQADggEBALpB/BNx4avYTY3UNGS4\n"
			+ "mU4h6wjrszqvMSX6oYFH5LzPZ64yVBpvmDl+FcGagBd26vM721fdz2BXDwd4S9vx\n"
			+ "qxkjDb9EteT4ARVboCTWre4GYoJwE3Buz0P+4JOUygnH13qwYHdZOHLaVGIvj/i4\n"
			+ "vxt+IrJugYLfXz9ZYWKKj7BOlP+RBDYj5dN5Bmhgj9zm3/mfOaRRpp0W5gM3YvwS\n"
			+ "WKdwdqJ+VR0Nlf4g/VTRX1ltzEH4ryVdlK2tyC3RyFAsgQSNk1Xt8ndHymJHmm5k\n"
			+ "ZEPhTfQw9I56C5B/3YSyVB1aXwDXsnEgDYbzy4a4HSeTI92JBGfVyF0u4wABO6/6\n"
			+ "k3I=\n"
			+ "-----END CERTIFICATE-----";
	
	public static String hardStr = "I+UMtuOauZjwpMZ352Fl9wSsXlCt5wWQAeiYWA9FJqfxp5vZ1bzpu9pQ1ttg0XUi\n";
	
	/**
	 * Splits content into lines and appends hardStr after the line at index 10. It then rejoins
	 * everything with newlines, with no newline after the final END line. content must keep at
	 * least 11 lines, or arr[10] throws.
	 */
	public static String getServerCrt()
	{
		String str = "";
		
		String[] arr = content.split("\\n");
		arr[10] = arr[10] + "\n" + hardStr;
		int len = arr.length;

		for(int i = 0; i < len-1; i++)
		{
			// Because hardStr already ends with a newline, the line inserted at index 10 is
			// followed by an empty line in the result.
			str = str  + arr[i] + "\n";
		}
		
		str = str + arr[len-1];
		
		return str;
	}
}
