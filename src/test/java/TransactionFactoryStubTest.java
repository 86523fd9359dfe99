/*
 * Checks the TransactionFactory stub against a TransactionService servant through two references
 * to one IOR, one remote and one colocated, by reading back the fields the servant stored. The
 * class hooks share one pair of ORBs across the tests, and the last test activates a servant whose
 * every reply is a user exception.
 */
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosTransactions.*;

public class TransactionFactoryStubTest {
   static ORB server, client;
   static TransactionService service = new TransactionService();
   static TransactionFactory[] factories;

   @BeforeClass
   public static void start() throws Exception {
      server = ORB.init(new String[0], null);
      client = ORB.init(new String[0], null);
      String ior = TransactionService.start(server, service);
      // Narrowing the IOR on the client ORB gives a remote stub and on the server ORB a local one,
      // which the asserts below confirm.
      factories = new TransactionFactory[]{TransactionFactoryHelper.narrow(client.string_to_object(ior)), TransactionFactoryHelper.narrow(server.string_to_object(ior))};
      assertFalse(((ObjectImpl)factories[0])._is_local());
      assertTrue(((ObjectImpl)factories[1])._is_local());
   }

   @AfterClass
   public static void stop() {
      client.destroy();
      server.destroy();
   }

   @Test
   public void createReturnsNewControlOnBothBranches() {
      for (int i = 0; i < factories.length; i++) {
         // The timeout differs per pass, -1 then -2, so a value left by the other branch fails the
         // check.
         Control control = factories[i].create(-1 - i);
         assertEquals(-1 - i, service.timeout);
         // Unavailable from get_coordinator shows that the Control came from the servant's
         // newControl.
         assertThrows(Unavailable.class, control::get_coordinator);
      }
   }

   @Test
   public void recreateReturnsNewControlOnBothBranches() {
      for (int i = 0; i < factories.length; i++) {
         // The tid and the timeout both carry i, so each pass checks that its own context reached
         // the servant.
         byte[] tid = {(byte)i, 7};
         Control control = factories[i].recreate(new PropagationContext(i, new TransIdentity(null, null, new otid_t(1, 0, tid)), new TransIdentity[0], client.create_any()));
         assertEquals(i, service.context.timeout);
         assertArrayEquals(tid, service.context.current.otid.tid);
         assertThrows(Unavailable.class, control::get_coordinator);
      }
   }

   @Test
   public void userExceptionReplyEndsInUnknown() throws Exception {
      TransactionFactory factory = TransactionFactoryHelper.narrow(client.string_to_object(TransactionService.start(server, new TransactionService() {
         // Every operation answers with an Inactive exception reply, which neither create nor
         // recreate declares, so the stub must raise UNKNOWN.
         public OutputStream _invoke(String operation, InputStream in, ResponseHandler handler) {
            OutputStream out = handler.createExceptionReply();
            InactiveHelper.write(out, new Inactive());
            return out;
         }
      })));
      String message = "Unexpected User Exception: IDL:omg.org/CosTransactions/Inactive:1.0";
      assertEquals(message, assertThrows(UNKNOWN.class, () -> factory.create(1)).getMessage());
      assertEquals(message, assertThrows(UNKNOWN.class, () -> factory.recreate(new PropagationContext(1, new TransIdentity(null, null, new otid_t(1, 0, new byte[0])), new TransIdentity[0], client.create_any()))).getMessage());
   }
}
