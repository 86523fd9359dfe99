// A stand-in for a transaction service, for the tests and the example: it coordinates nothing,
// it hands out a new Control per call and keeps what the last create or recreate received.
import org.omg.CORBA.ORB;
import org.omg.CosTransactions.*;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class TransactionService extends TransactionFactoryPOA {
   public int timeout;
   public PropagationContext context;

   static String start(ORB orb, Servant servant) throws Exception {
      POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
      poa.the_POAManager().activate();
      return orb.object_to_string(poa.servant_to_reference(servant));
   }

   public Control create(int timeout) {
      this.timeout = timeout;
      return newControl();
   }

   public Control recreate(PropagationContext context) {
      this.context = context;
      return newControl();
   }

   Control newControl() {
      try {
         return ControlHelper.narrow(_poa().servant_to_reference(new ControlPOA() {
            public Terminator get_terminator() throws Unavailable {
               throw new Unavailable();
            }

            public Coordinator get_coordinator() throws Unavailable {
               throw new Unavailable();
            }
         }));
      } catch (org.omg.CORBA.UserException e) {
         throw new org.omg.CORBA.INTERNAL(e.toString());
      }
   }
}
