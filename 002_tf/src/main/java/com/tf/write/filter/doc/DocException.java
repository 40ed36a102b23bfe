/*
 * Carries a numeric error code from the Word document filter. The code is fixed at construction
 * and read back through getID, and getMessage turns it into a Korean user message.
 */
package com.tf.write.filter.doc;

/**
*
* 예외가 발생한 이유에 따라 오류 메시지를 제공하는 예외 객체
*
**/
public final class DocException extends Exception
{
   /**
   * 오류 코드
   * */
   private int id;

   /**
   * @param id 예외코드
   * @see DocException 예외코드
   */
   public DocException(int id) {
      this.id = id;
   }

   public final String getMessage() {
      String msg = "";

      // Codes 0 to 12 each pick one message, covering old format, encryption, bad structure,
      // stream read, close and write errors, a missing stream, conversion faults and passwords.
      // Any other value, negatives included, falls to the generic unknown-error text.
      switch (id) {
      case 0:
         msg = "Word 2 for Windows 이전에 만들어진 문서입니다. 호환되지 않습니다.";
         break;
      case 1:
         msg = "암호화되어 저장된 문서입니다. 읽을 수 없습니다.";
         break;
      case 2:
         msg = "Word 문서의 구조가 잘못되어 있습니다. Word 문서가 맞는지 확인하시기 바랍니다.";
         break;
      case 3:
         msg = "File을 읽는 도중 오류가 발생했습니다.";
         break;
      case 4:
         msg = "Word 문서의 한 Stream을 읽는 도중 에러가 발생했습니다.";
         break;
      case 5:
         msg = "Word 문서의 한 Stream을 닫는 도중 에러가 발생했습니다.";
         break;
      case 6:
         msg = "Word 문서의 한 Stream에 내용을 쓰는 도중 에러가 발생했습니다.";
         break;
      case 7:
         msg = "Word 문서에 포함되어 있어야할 Stream 중 하나가 존재하지 않습니다.";
         break;
      case 8:
         msg = "Word 문서 변환 중 오류가 발생했습니다.Examplesoft로 알려주세요.";
         break;
      case 9:
         msg = "Word 문서의 변환 중 잘못된 내용이 입력되었습니다. Examplesoft로 알려주세요.";
         break;
      case 10:
         msg = "암호화된 문서에 대한 암호가 정확하지 않습니다.";
         break;
      case 11:
         msg = "암호화된 문서를 읽기 위해서는 암호가 필요합니다.";
         break;
      case 12:
         msg = "읽을 수 없는 암호화 된 문서입니다.";
         break;
      default:
         msg = "알 수 없는 오류가 발생했습니다.";
      }
      return msg;
   }

   /**
   * @return 에러 코드를 리턴한다.
   * @see DocException 에러코드
   */
   public final int getID() {
      return id;
   }
}
