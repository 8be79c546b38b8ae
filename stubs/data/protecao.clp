; Regras de protecao
(defrule regulador-velocidade
   (status srv ?u BAD)
   =>
   (assert (mensagem ?u SRV01))
   (assert (condicao ?u srv-amarelo)))

(defrule sistema-adução
   (pressao sad ?u ?p&:(< ?p 2.5))
   =>
   (assert (mensagem ?u SAD01))
   (assert (condicao ?u sad-vermelho)))
