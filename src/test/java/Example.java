/*
 * Runs a server ORB and a client ORB in one process: the server activates a TransactionService,
 * the client narrows its IOR and calls create and recreate, and each result is printed beside what
 * the servant recorded.
 */
import org.omg.CORBA.ORB;
import org.omg.CosTransactions.*;

public class Example {
   public static void main(String[] args) throws Exception {
      ORB server = ORB.init(new String[0], null);
      ORB client = ORB.init(new String[0], null);
      try {
         TransactionService service = new TransactionService();
         TransactionFactory factory = TransactionFactoryHelper.narrow(client.string_to_object(TransactionService.start(server, service)));
         // args[0] must hold an integer; the servant's timeout field can be read directly because
         // it lives in this process.
         Control control = factory.create(Integer.parseInt(args[0]));
         System.out.println("create: the service received timeout " + service.timeout + " and returned " + client.object_to_string(control));
         otid_t otid = new otid_t(1, 0, "example".getBytes());
         control = factory.recreate(new PropagationContext(60, new TransIdentity(null, null, otid), new TransIdentity[0], client.create_any()));
         System.out.println("recreate: the service received tid " + new String(service.context.current.otid.tid) + " and returned " + client.object_to_string(control));
      } finally {
         client.destroy();
         server.destroy();
      }
   }
}
