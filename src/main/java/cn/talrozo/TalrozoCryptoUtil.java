/*
 * Static crypto helpers. AES uses the UTF-8 bytes of a password directly as the key and moves text
 * through HEX. SHA-1 and MD5 digests are returned as hex or Base64 text. RSA keys are parsed from
 * Base64 (X.509 public, PKCS#8 private), with ciphertext carried as Base64. Failures differ:
 * digests return null, AES wraps the cause in RuntimeException, and RSA methods throw to the
 * caller.
 */
package cn.talrozo;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TalrozoCryptoUtil
{
  public static final String SZF_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCPSU/43cp8Vk8Obie0zHpkN8wtAq5yK7KuT1Sq+l0zc5zmGaFuX6HK9DFvbRHkqpM8fxAekKpJQWwT/7/8lAHYoNRefZ8mMzCMBUBJcvk9iavxZVVYCFGsDETMXv4a9mpJ/4U351DVfoEndijjuBl6vYOvDNFRis3dJecvd4DhkwIDAQAB";
  public static final String TYPE = "AES";
  private static String ALGORITHM = "RSA";

  /**
   * The plaintext bytes become a String in the platform default charset.
   */
  public static String AESdecode(String hex, String password)
  {
    byte[] arrayOfByte = AESdecode(HEX.fromHex(hex), password);
    return new String(arrayOfByte);
  }

  /**
   * The password must be 16, 24 or 32 UTF-8 bytes, or init throws InvalidKeyException. "AES" alone
   * takes the provider's default mode and padding, so both sides must use the same provider
   * defaults.
   */
  public static byte[] AESdecode(byte[] data, String password)
  {
    try
    {
      byte[] keyBytes = password.getBytes("UTF-8");
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(keyBytes, "AES");
      Cipher localCipher = Cipher.getInstance("AES");
      localCipher.init(Cipher.DECRYPT_MODE, localSecretKeySpec);
      return localCipher.doFinal(data);
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException);
    }
  }

  public static String AESencode(String text, String password)
  {
    // The text uses the default charset while the key uses UTF-8; AESdecode(String, String)
    // reverses this only when the charsets agree.
    return HEX.toHex(AESencode(text.getBytes(), password));
  }

  public static byte[] AESencode(byte[] data, String password)
  {
    try
    {
      byte[] keyBytes = password.getBytes("UTF-8");
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(keyBytes, "AES");
      Cipher localCipher = Cipher.getInstance("AES");
      localCipher.init(Cipher.ENCRYPT_MODE, localSecretKeySpec);
      return localCipher.doFinal(data);
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException);
    }
  }

  /**
   * Returns null if the digest cannot be computed; callers must check.
   */
  public static String SHA1(String text)
  {
    String hex;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-1");
      localMessageDigest.update(text.getBytes("UTF-8"));
      hex = HEX.toHex(localMessageDigest.digest());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      hex = null;
    }
    return hex;
  }

  /**
   * Same digest as SHA1, but Base64-encoded instead of hex.
   */
  public static String SHA1_base64(String text)
  {
    String base64;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-1");
      localMessageDigest.update(text.getBytes("UTF-8"));
      base64 = Base64.encodeBytes(localMessageDigest.digest());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      base64 = null;
    }
    return base64;
  }

  public static PrivateKey getRSAPrivateKey(String key)
    throws Exception
  {
    // The key string is Base64 of the DER-encoded PKCS#8 structure; bad input throws to the
    // caller.
    byte[] arrayOfByte = Base64.decode(key);
    PKCS8EncodedKeySpec localPKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(arrayOfByte);
    KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
    PrivateKey localPrivateKey = localKeyFactory.generatePrivate(localPKCS8EncodedKeySpec);
    return localPrivateKey;
  }

  public static PublicKey getRSAPublicKey(String key)
    throws Exception
  {
    // Expects Base64 of a DER-encoded X.509 SubjectPublicKeyInfo.
    byte[] arrayOfByte = Base64.decode(key);
    X509EncodedKeySpec localX509EncodedKeySpec = new X509EncodedKeySpec(arrayOfByte);
    KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
    PublicKey localPublicKey = localKeyFactory.generatePublic(localX509EncodedKeySpec);
    return localPublicKey;
  }

  /**
   * nextInt(10000000) yields 0 to 9999999, so the result ranges 1000 to 10000999. The generator is
   * seeded with the current millisecond, so two calls within the same millisecond return the same
   * value.
   */
  public static String getRandom()
  {
    return Integer.toString(new Random(System.currentTimeMillis()).nextInt(10000000) + 1000);
  }

  /**
   * A null input returns null. Bytes use the default charset, unlike SHA1's UTF-8, so non-ASCII
   * text can hash differently across devices.
   */
  public static String md5(String text)
  {
    String str;
    if (text != null)
      try
      {
        MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
        localMessageDigest.update(text.getBytes());
        str = HEX.toHex(localMessageDigest.digest());
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        str = null;
      }
    else
      str = null;
    return str;
  }

  /**
   * data is Base64 ciphertext; "RSA" uses the default provider's padding, which must match what
   * rsaEncrypt produced.
   */
  public static String rsaDecrypt(String data, String privateKey)
    throws Exception
  {
    PrivateKey localPrivateKey = getRSAPrivateKey(privateKey);
    Cipher localCipher = Cipher.getInstance(ALGORITHM);
    localCipher.init(Cipher.DECRYPT_MODE, localPrivateKey);
    byte[] arrayOfByte = localCipher.doFinal(Base64.decode(data));
    return new String(arrayOfByte);
  }

  public static String rsaEncrypt(String text, String publicKey)
    throws Exception
  {
    PublicKey localPublicKey = getRSAPublicKey(publicKey);
    // Requests the "BC" provider by name; getInstance throws NoSuchProviderException if it is not
    // installed.
    Cipher localCipher = Cipher.getInstance(ALGORITHM, "BC");
    localCipher.init(Cipher.ENCRYPT_MODE, localPublicKey);
    byte[] arrayOfByte = localCipher.doFinal(text.getBytes());
    return Base64.encodeBytes(arrayOfByte);
  }
}
